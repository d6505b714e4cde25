package valnetia.app;

public final class ViewId {
      public static final  int blurLayout=0x7f0900ba;
      public static final  int collapsing_toolbar=0x7f0900f8;
      public static final  int countryTv=0x7f09010f;
      public static final  int design_bottom_sheet=0x7f090128;
      public static final  int flagTv=0x7f090173;
      public static final  int fromTv=0x7f090183;
      public static final  int gridView=0x7f090192;
      public static final  int hideIv=0x7f0901a3;
      public static final  int playTv=0x7f0902d7;
      public static final  int recyclerView=0x7f0902fa;
      public static final  int scoreTv=0x7f090336;
      public static final  int summeryTv=0x7f0903ad;
      public static final  int thumb=0x7f0903e1;
      public static final  int timeTv=0x7f0903ec;
      public static final  int titleTv=0x7f0903f3;
      public static final  int toolbar=0x7f0903f7;
      public static final  int typeTv=0x7f090437;
      public static final  int zhuyanTv=0x7f090477;
}
