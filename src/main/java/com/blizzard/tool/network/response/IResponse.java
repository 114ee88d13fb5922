package com.blizzard.tool.network.response;

/** A server answer: its code, message and data. */
public interface IResponse<T> {
    int getCode();

    String getMessage();

    T getData();
}
