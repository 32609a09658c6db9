/*
 * Shows each element of the given list as a text row in the simplerow2 layout, in a font loaded
 * from assets. getView reuses convertView and keeps the TextView in a ViewHolderItem stored as the
 * view tag, so findViewById runs only when a row is first inflated. The list is held by reference,
 * so changes the caller makes to it show up after notifyDataSetChanged.
 */
package com.evrifen.callvoicechanger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("ViewHolder") 
public class Saved_Voice_list_Adapter extends ArrayAdapter<Object>{
	private Context context;
	int selected_pos =0;
	ArrayList voices_lst = new ArrayList();
	String mUrl;
	SingletonClass singleton = SingletonClass.getInstance();
	public Saved_Voice_list_Adapter(Context context, int resource, ArrayList voices) {
		super(context, resource, voices);
		this.context = context;
		// The resource argument is stored as selected_pos rather than used as a layout.
		selected_pos = resource;
		voices_lst=voices;
	}
	@Override
	public int getViewTypeCount() {
	    return 2;
	}

	@Override
	public int getItemViewType(int position) {
	    // Even and odd positions are two view types, so recycled views are kept apart by parity
	    // even though both inflate the same layout.
	    return position%2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    View view = convertView;
	    ViewHolderItem viewHolder = null;

	    if (convertView == null) {
	        viewHolder = new ViewHolderItem();
	        
	        LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        view = inflater.inflate(R.layout.simplerow2, parent, false); 
	        viewHolder.textView = view.findViewById (R.id.TextView01);
	        view.findViewById(R.id.rel88);
	        
	        view.setTag(viewHolder); 
	         
	    } else {
	        viewHolder = (ViewHolderItem) view.getTag();
	    }
	    
	    // The typeface is loaded from assets again on every getView call, including for recycled
	    // rows.
	    Typeface ft=Typeface.createFromAsset(context.getAssets(),"quick_bold_style.otf");
	    viewHolder.textView.setTypeface(ft);
	    // Each element is cast to String, so a list holding any other type throws
	    // ClassCastException here.
	    viewHolder.textView.setText(""+(String)voices_lst.get (position));
	    
	    return view;
	}
	
	class ViewHolderItem { 
	    TextView textView;
	    
	}
	
	public void showtoast(String message) {
	    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
	    toast.show();
	}


}
