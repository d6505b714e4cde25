package com.cyrovia.video.model.entity;

/** One film of iQiyi's film list answer (Gson-mapped); FilmListTypeToken names it and no caller reads a field. */
public class IqiyiFilmListEntity {
}
