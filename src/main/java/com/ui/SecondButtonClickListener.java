/*
 * onSecondButtonClick moves the search to the next result page, but only when the current page is
 * full.
 */
package com.ui;

import android.view.View;

/**
 * Forwards the second button's clicks to the holder's searchView.
 */
final class SecondButtonClickListener implements View.OnClickListener
{
    private TxtSearchAdapter	holder;
    
    SecondButtonClickListener(TxtSearchAdapter holder)
    {
        this.holder = holder;
        
    }
    
    @Override
    public void onClick(View v)
    {
        holder.searchView.onSecondButtonClick();
    }
}
