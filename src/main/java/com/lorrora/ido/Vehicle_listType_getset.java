/*
 * Holds one vehicle type name; the constructor assigns Name to itself, so it starts null.
 */
package com.lorrora.ido;

public class Vehicle_listType_getset
{
    public String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }


    public Vehicle_listType_getset() {
        setName(Name);

    }

}
