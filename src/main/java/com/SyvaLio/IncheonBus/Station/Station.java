/*
 * Station record whose values are Obj properties, built empty or from a JSON object, with
 * getStationName reading station_name.
 */
package com.SyvaLio.IncheonBus.Station;

import com.SyvaLio.IncheonBus.Common.Obj;

import org.json.JSONObject;

/**
 * 정류소 데이터를 담기 위한 클래스입니다.
 */
public class Station extends Obj {

    public Station() {
    }

    public Station(JSONObject p) {
        super(p);
    }

    public String getStationName() {
        return getProperty("station_name");
    }
}
