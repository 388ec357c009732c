package com.quariria.ares.natives;

public class OnSyncCompleteListener {
}
