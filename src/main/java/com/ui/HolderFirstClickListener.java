package com.ui;

import android.view.View;

/**
 * Forwards the first button's clicks to the adapter's searchView.
 */
final class HolderFirstClickListener implements View.OnClickListener
{
    private TxtSearchAdapter	holder;
    
    HolderFirstClickListener(TxtSearchAdapter holder)
    {
        this.holder = holder;
        
    }
    
    @Override
    public void onClick(View v)
    {
        holder.searchView.onFirstButtonClick();
    }
}
