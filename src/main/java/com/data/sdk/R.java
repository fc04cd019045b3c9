package com.data.sdk;

public final class R
{
    private R() { }
}
