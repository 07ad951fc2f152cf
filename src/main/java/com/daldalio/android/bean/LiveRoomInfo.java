package com.daldalio.android.bean;

/**
 * data of the live room answer (CREAT_LIVE_ROOM). No screen reads its fields yet.
 */
public class LiveRoomInfo {
}
