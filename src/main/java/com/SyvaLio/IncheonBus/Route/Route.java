package com.SyvaLio.IncheonBus.Route;

import android.graphics.Color;

import com.SyvaLio.IncheonBus.Common.Obj;

import org.json.JSONObject;

/**
 * 노선 데이터를 담기 위한 클래스입니다.
 */
public class Route extends Obj {

    public Route() {
    }

    public Route(JSONObject p) {
        super(p);
    }

    /**
     * route_color("#015fc1" 등)의 색상 값. 비어 있거나 색상이 아니면 회색(#D5D5D5)을 반환합니다.
     */
    public int getRouteColor() {
        try {
            return Color.parseColor(getProperty("route_color"));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return Color.parseColor("#D5D5D5");
        }
    }

    /**
     * "간선 27"처럼 노선 유형과 번호. 유형이 없으면 번호만 반환합니다.
     */
    public String getRouteTypeName() {
        String routeType = getProperty("route_type");
        if (routeType.equals("") || routeType.equals("-")) {
            return getProperty("route_number");
        }
        return routeType + " " + getProperty("route_number");
    }
}
