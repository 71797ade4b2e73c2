// Stand-in for Protege's Instance: the host program's knowledge base is not rebuilt here, so this
// one only holds own slot values by slot name.
package edu.stanford.smi.protege.model;

import java.util.HashMap;
import java.util.Map;

public class Instance
{
    final Map<String, Object> ownSlotValues = new HashMap<String, Object>();

    /**
     * This takes a slot name, where Protege's Frame takes a Slot object.
     */
    public void setOwnSlotValue(String slotName, Object value)
    {
        ownSlotValues.put(slotName, value);
    }
}
