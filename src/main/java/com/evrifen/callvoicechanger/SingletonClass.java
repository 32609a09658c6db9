package com.evrifen.callvoicechanger;

import android.app.PendingIntent;

/**
 * One process-wide instance passes values between activities and is lost when the process ends.
 */
public class SingletonClass {
	   //create an object of SingleObject
	   private static final SingletonClass instance = new SingletonClass();
	   String store_file_name ;
	   String [] FileNames;
	   int [] FileValues;
	   
	   int store_file_value;
	   /**
	    * Defaults to 0. SavedVoiceList sets it before a delete, and StorePhoneData.DeleteFile
	    * reads it.
	    */
	   private int deleting_value=0;
	   PendingIntent obj;
	   
	 //Singleton Class
	
	   //make the constructor private so that this class cannot be
	   //instantiated
	   private SingletonClass(){}

	   //Get the only object available
	   public static SingletonClass getInstance(){
	      return instance;
	   }

	   

	   // name saving
	   
	   public int GetDeleting_Value(){
		   
		   return deleting_value;
	   }
	   public void SetDeleting_value(int val){deleting_value=val;}
	   
	   public void StoreData(String file_complete_name,int file_value){
		   
		   store_file_name=file_complete_name;
		   store_file_value=file_value;
	   }
	   
	   /**
	    * The arrays are kept by reference, not copied.
	    */
	   public void StoreVoiceList(String[] names,int[] values)
	   {
		   FileNames=names;
		   FileValues=values;
	   }
	   
	   public String getStoreFileName(){return store_file_name;}
	   public int getStoreFileValue(){return store_file_value;}
	   
	   public String[] getVoiceFileNames(){return FileNames; }
	   public int[] getVoiceFileValues(){return FileValues; }
	   
}
