/*
 * Does no work of its own: each click calls onFirstButtonClick on the holder's searchView, which
 * is read at click time.
 */
package com.ui;

import android.view.View;

/**
 * Forwards the first button's clicks to the holder's searchView.
 */
final class FirstButtonClickListener implements View.OnClickListener
{
    private TxtSearchAdapter	holder;
    
    FirstButtonClickListener(TxtSearchAdapter holder)
    {
        this.holder = holder;
        
    }
    
    @Override
    public void onClick(View v)
    {
        holder.searchView.onFirstButtonClick();
    }
}
