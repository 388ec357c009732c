/*
 * Maps a LIST element whose BIND_CAR children sit directly under it; with no such children the
 * list stays null rather than empty.
 */
package cn.renletor.starlink.vehicle.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LIST",strict = false)
public class BindCarList {
    @ElementList(inline = true,name = "BIND_CAR",required = false)
    List<BindCar> bindCars;

    public List<BindCar> getBindCars() {
        return bindCars;
    }

    public void setBindCars(List<BindCar> bindCars) {
        this.bindCars = bindCars;
    }
}
