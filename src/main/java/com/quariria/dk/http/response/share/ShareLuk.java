package com.quariria.dk.http.response.share;

/** The key period and permissions of a share as the server returns them (same fields as the request's). */
public class ShareLuk extends com.quariria.dk.http.response.ShareLuk {
    private static final long serialVersionUID = 1L;
}
