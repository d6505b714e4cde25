package com.cyrovia.video.model.entity;

import java.util.List;

/** One title of iQiyi's recommend/list answer (Gson-mapped). */
public class IqiyiSeriesListEntity {
    private long albumId;
    private long sourceId;
    private String title;
    private String focus;
    private double score;
    private String playUrl;
    private int latestOrder;
    private int videoCount;
    private String period;
    private String description;
    private String imageUrl;
    private List<String> imageSize;
    private List<Object> categories;
    private PeopleBean people;

    public long getAlbumId() { return albumId; }
    public long getSourceId() { return sourceId; }
    public String getTitle() { return title; }
    public String getFocus() { return focus; }
    public double getScore() { return score; }
    public String getPlayUrl() { return playUrl; }
    public int getLatestOrder() { return latestOrder; }
    public int getVideoCount() { return videoCount; }
    public String getPeriod() { return period; }
    public String getDescription() { return description; }
    public String getImageUrl() { return imageUrl; }
    public List<String> getImageSize() { return imageSize; }
    public List<Object> getCategories() { return categories; }
    public PeopleBean getPeople() { return people; }

    public static class PeopleBean {
        private List<MainCharactorBean> main_charactor;

        public List<MainCharactorBean> getMain_charactor() { return main_charactor; }

        public static class MainCharactorBean {
            private String name;

            public String getName() { return name; }
        }
    }
}
