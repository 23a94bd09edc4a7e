package com.ralvivan.readcard.idcard2;

public enum ConnState {
    FREE, CONNECTED
}
