/*
 * Runs one SharedPreferences operation, chosen by the "Id" extra, and finishes in onCreate without
 * setting a layout. Records sit in 20 slots of this activity's private preferences, keyed "name"+i
 * and "value"+i, and value 0 marks a free slot. StoreUserData writes the singleton's pending name
 * and value into the first free slot. GetFiles copies the occupied slots into arrays held by the
 * singleton. DeleteFile frees the first slot whose value equals the singleton's deleting value.
 * Callers must set the singleton fields before starting this activity.
 */
package com.evrifen.callvoicechanger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.evrifen.callvoicechanger.mycretion.MyCreationActivity;

import java.util.ArrayList;
import java.util.List;

public class StorePhoneData extends Activity {

    String phoneNo = null;
    SingletonClass singleton=SingletonClass.getInstance();
    private String Id=null;
    String [] FileNames;
    int [] FileValues;

    public void ShowToast(String msg){        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();}

    public void checkSneder(){
        Bundle bundle = getIntent().getExtras();
        // An Id matching none of the three strings leaves preferences untouched.
        if(bundle!=null) {
            Id = bundle.getString("Id");

        if (Id.equalsIgnoreCase("storedata")) {
            StoreUserData();
        }else if(Id.equalsIgnoreCase("savedvoicelist")){
            GetFiles();
        }
            else if(Id.equalsIgnoreCase("deleting_file")){
                            DeleteFile();
                        }
        }
    }

    public boolean DeleteFile(){

        // Restore preferences
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        for(int i=0;i <20;i++){

            // Slots are matched by value, not name, so when two records share a value only the
            // lower slot is freed.
            int v2 = settings.getInt("value"+i, 0);
            if(v2==singleton.GetDeleting_Value()) {
                    // A freed slot gets name "empty" and value 0, so GetFiles skips it and
                    // StoreUserData can reuse it.
                    editor.putString("name" + i, "empty");
                    editor.putInt("value" + i, 0);
                    editor.commit();
                    break;
            }
        }
        return true;
    }


    public void GetFiles() {
        // Restore preferences
        List arrString = new ArrayList();
        List arrInt = new ArrayList();
        int j=0;
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        // These 20-element arrays are replaced when any slot is occupied. If none is, the
        // singleton is not updated and keeps its earlier list.
        FileNames = new String[20];
        FileValues = new int[20];

        for(int i=0;i <20;i++){
            int v1 = settings.getInt("value"+i, 0);
            if(v1 !=0) {
                arrString.add( settings.getString("name" + i, "empty"));
                arrInt.add(settings.getInt("value" + i, 0));
                j++;
            }
        }
        if(j!=0) {
            FileNames = new String [arrString.size ()];
           FileValues = new int[arrString.size()];
            arrString.toArray(FileNames);

            for(int i=0;i<arrInt.size();i++) {
                // The list holds boxed Integers, which are unboxed into the int array in slot
                // order.
                FileValues[i] = (Integer)arrInt.get(i);
            }
            singleton.StoreVoiceList(FileNames, FileValues);
        }}



    public void StoreUserData(){

        // We need an Editor object to make preference changes.
        // All objects are from android.context.Context
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();


        // The first slot with value 0 takes the record, and return skips the rest; for example,
        // with slots 0 to 2 used, the record goes to slot 3. Only when all 20 are full does it
        // open MyCreationActivity.
        for(int i=0;i <20;i++){
            int v1 = settings.getInt("value"+i, 0);

            if(v1 ==0){
                editor.putString("name"+i , singleton.getStoreFileName());
                editor.putInt("value"+i, singleton.getStoreFileValue());

                // Commit the edits!
                editor.commit();
                editor.commit();


                return;
            }}

        Intent opensavedAct = new Intent(this,MyCreationActivity.class);
        startActivity(opensavedAct);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkSneder();
        // The work has already run synchronously in checkSneder, so the activity closes at once.
        this.finish();


    }


}
