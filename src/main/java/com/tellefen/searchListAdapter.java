/*
 * Shows a list of strings, one per search_list_item row, and gives the row at selectedPosition the
 * selected background while every other row gets the normal one.
 */
package com.tellefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class searchListAdapter extends ArrayAdapter<String> 
{
     
    private final Context listContext;
    private final List<String> sList;
    /**
     * -1 highlights no row; callers may change it, and getView and changeSelection read it.
     */
    public int selectedPosition = -1;
    
    /**
     * The list is kept by reference, so the placeholder getView may add goes into the caller's
     * list.
     */
    public searchListAdapter(Context listContext, List<String> listData, int top) {
      super(listContext, R.layout.search_list_item, listData);
      this.listContext = listContext;
      this.sList = listData;
      this.selectedPosition = top;
    }
 
    @Override
    public View getView(int position, View v, ViewGroup parent) {
         
        View rowView = v;
         
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(listContext);
            rowView = inflater.inflate(R.layout.search_list_item, parent, false);
        }
        
        // A position past the end shows the last item; e.g. size 3 and position 5 shows index 2.
        // An empty list first gets a placeholder so index 0 exists.
        if (position >= this.sList.size()) {
       	 if (this.sList.isEmpty()) 
       		    this.sList.add("*************");
       	 
       	    position = this.sList.size()-1;
       	    
        }
        
       String s = sList.get(position);
        TextView searchPointText = rowView.findViewById(R.id.txtName);
        searchPointText.setText(s);
       

        // Both branches set the background because a recycled row keeps the one from its last use.
        if (selectedPosition == position)
      	  rowView.setBackgroundResource(R.drawable.list_item_selected);
      else
      	  rowView.setBackgroundResource(R.drawable.list_item_normal);       
      
        
        return rowView;
    }

	/**
	 * Recolours just the given view against selectedPosition and leaves selectedPosition
	 * unchanged, so callers set it first.
	 */
	public void changeSelection(View v, int position) {
		  if (selectedPosition == position)
	      	  v.setBackgroundResource(R.drawable.list_item_selected);
	      else
	      	  v.setBackgroundResource(R.drawable.list_item_normal);
	}
}
