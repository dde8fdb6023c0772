/*
 * Keeps BPTargets in one list, in the order they were added, and finds the entry for a given blood
 * pressure type.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class BPTargetContainer
{

    private IWDObjectList	targetsList;

    public BPTargetContainer()
    {

        targetsList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
    }

    public void AddBpTargets(BPTargets bpTarget)
    {

        targetsList.AddItem(bpTarget);
    }

    public BPTargets GetBpTargetsForBPType(int bpType)
    {

        BPTargets bpTargets = null;

        // Linear scan that returns the first match, so for a duplicate type any later entry is
        // never found. Returns null when nothing matches or the list is empty.
        for (int index = 0; index < targetsList.Count(); index++)
        {
            bpTargets = (BPTargets) targetsList.GetItem(index);

            if (bpTargets.GetBPType() == bpType)
            {

                return bpTargets;
            }
        }
        bpTargets = null;

        return bpTargets;
    }

}
