package com.SyvaLio.IncheonBus.Stop;

import com.SyvaLio.IncheonBus.Common.Obj;
import com.SyvaLio.IncheonBus.Station.Station;

import org.json.JSONObject;

/**
 * 노선의 정류소 데이터를 담기 위한 클래스입니다.
 */
public class Stop extends Obj {

    public Stop() {
    }

    public Stop(JSONObject p) {
        super(p);
    }

    /**
     * 본 정류소 데이터를 Station 객체로 변환해 반환합니다.
     *
     * @return 동일한 station_id, station_number, station_name, next_station_name, latitude/longitude를 가진 Station 객체
     */
    public Station getStation() {
        Station station = new Station();
        station.setProperty("station_id", getProperty("station_id"));
        station.setProperty("station_number", getProperty("station_number"));
        station.setProperty("station_name", getProperty("station_name"));
        station.setProperty("next_station_name", getProperty("next_station_name"));
        station.setProperty("latitude", getProperty("latitude"));
        station.setProperty("longitude", getProperty("longitude"));
        return station;
    }
}
