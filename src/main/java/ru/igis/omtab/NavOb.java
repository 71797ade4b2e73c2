/*
 * Map object that adds a whole-degree course and a Protege Instance, held by reference. The tests
 * show the course written as the KML icon heading and the instance's url slot written as the icon
 * href.
 */
package ru.igis.omtab;

import edu.stanford.smi.protege.model.Instance;

/**
 * Map object that moves under an icon, named by the "url" slot of its Protege instance.
 */
public class NavOb extends MapOb
{
    private final int course;
    private final Instance instance;

    public NavOb(String name, float latitude, float longitude, int course, Instance instance)
    {
        super(name, latitude, longitude);
        this.course = course;
        this.instance = instance;
    }

    /** Course in whole degrees. */
    public int getCourse()
    {
        return course;
    }

    public Instance getInstance()
    {
        return instance;
    }
}
