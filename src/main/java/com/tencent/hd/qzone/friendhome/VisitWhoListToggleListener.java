/*
 * Flips the shared edit flag when the edit button is clicked and redraws the grid. Each item view
 * shows or hides its delete button by that flag when it is rebound.
 */
package com.tencent.hd.qzone.friendhome;

import android.view.View;

class VisitWhoListToggleListener implements View.OnClickListener
{
    final VisitWhoList visitWhoList;
    VisitWhoListToggleListener(VisitWhoList visitwholist)
    {
        super();
        visitWhoList = visitwholist;
    }

    public void onClick(View v)
    {
        VisitWhoList.editMode = !VisitWhoList.editMode;
        visitWhoList.adapter.setVisitors(VisitWhoList.visitors);
        visitWhoList.adapter.notifyDataSetChanged();
    }
}
