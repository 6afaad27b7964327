package com.bridetra.game.helper.ex.uservice;

interface IDKUserService {
    void openActivity(int code, String json);
}
