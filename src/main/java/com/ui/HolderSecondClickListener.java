package com.ui;

import android.view.View;

/**
 * Forwards the second button's clicks to the adapter's searchView.
 */
final class HolderSecondClickListener implements View.OnClickListener
{
    private TxtSearchAdapter	holder;
    
    HolderSecondClickListener(TxtSearchAdapter holder)
    {
        this.holder = holder;
        
    }
    
    @Override
    public void onClick(View v)
    {
        holder.searchView.onSecondButtonClick();
    }
}
