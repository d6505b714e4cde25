package app.net.api;

import c.a.n;

import f.Q;

import j.b.d_2;
import j.b.t;

public interface ApiService {

    @d_2
    n<Q> get(@t String url);
}
