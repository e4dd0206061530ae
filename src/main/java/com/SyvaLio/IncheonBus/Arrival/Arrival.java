/*
 * Holds one bus arrival as properties on the Obj base, created empty or from a JSON object, and
 * can extract its route fields as a separate Route.
 */
package com.SyvaLio.IncheonBus.Arrival;

import com.SyvaLio.IncheonBus.Common.Obj;
import com.SyvaLio.IncheonBus.Route.Route;

import org.json.JSONObject;

public class Arrival extends Obj {
    
    public Arrival() {
    }
    
    public Arrival(JSONObject jsonObject) {
        super(jsonObject);
    }
    
    /**
     * Builds a new Route on each call from only the five route_ keys; other arrival properties are
     * left out.
     */
    public Route getRoute() {
        Route route = new Route();
        
        route.setProperty("route_id", this.getProperty("route_id"));
        route.setProperty("route_type", this.getProperty("route_type"));
        route.setProperty("route_color", this.getProperty("route_color"));
        route.setProperty("route_number", this.getProperty("route_number"));
        route.setProperty("route_direction", this.getProperty("route_direction"));
        
        return route;
    }
}
