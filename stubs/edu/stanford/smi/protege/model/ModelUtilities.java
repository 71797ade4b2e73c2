// Stand-in for Protege's ModelUtilities: reads an own slot value of the stand-in Instance.
package edu.stanford.smi.protege.model;

public class ModelUtilities
{
    public static Object getOwnSlotValue(Instance instance, String slotName)
    {
        return instance.ownSlotValues.get(slotName);
    }
}
