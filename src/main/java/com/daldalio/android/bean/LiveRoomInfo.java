package com.daldalio.android.bean;

/**
 * data of the live room answer (request type 135). No screen reads its fields yet.
 */
public class LiveRoomInfo {
}
