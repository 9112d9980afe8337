package com.tormelin.advertise.view;

/**
 * A screen that keeps the view ads of its parts in one {@link ViewAdvertiseWareHouse}.
 */
public interface WareHouseProvider {

    ViewAdvertiseWareHouse getWareHouse();
}
