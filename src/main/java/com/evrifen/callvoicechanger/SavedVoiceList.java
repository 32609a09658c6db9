/*
 * Lists saved voice recordings, stored as .wav files in a folder named after the app on external
 * storage, using names and numeric codes read from db. Tapping a row opens a share chooser and
 * plays the file: codes 10 and 20 go to ChangePitch, which uses SoundPool at a changed rate, and
 * other codes go to PlayFile, which reads the whole file and streams it to an AudioTrack in a
 * background task, using the code as the sample rate. If the file is missing, the row is removed
 * instead. The arrays FileName and FileValues mirror myFilesName and myFilesValue by position, and
 * every listener indexes them by the clicked row. program_status and stream_id decide which stop
 * calls run.
 */
package com.evrifen.callvoicechanger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class SavedVoiceList extends AppCompatActivity{

	/**
	 * play and delete hold the image views of the most recently clicked row, set in onItemClick;
	 * the row listeners and play_in_background's completion act on them.
	 */
	private AudioTrack at;	protected ImageView play;	protected ImageView delete;
	private int minBufferSize;	byte[] music;	ListView listvw;	private ArrayAdapter listAdapter;	

	private SoundPool sp;
	private boolean saved_file = false;
	MySQLiteHelper db = new MySQLiteHelper(SavedVoiceList.this);
	ArrayList myFilesName=new ArrayList();
	ArrayList myFilesValue=new ArrayList();
	SingletonClass singleton=SingletonClass.getInstance();
	 
	private boolean pop=true;
	/**
	 * program_status counts PlayFile calls that got past opening the file, so it is 0 while at is
	 * still null. stream_id is the last SoundPool stream, 0 before any pitch playback.
	 */
	private int program_status=0;	private int stream_id=0;	
	public void ShowToast(String msg){        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();}
	int [] FileValues ;	String [] FileName;
	
public SavedVoiceList(){}

/**
 * Both paths resolve to the same folder, the app name under external storage; mkdirs creates it
 * with any missing parents, and the exists checks skip it when present.
 */
public void CreateDirectories(){
	
	
	
	String path5=Environment.getExternalStorageDirectory().getPath()+File.separator+getString(R.string.app_name);
	
	String path6=Environment.getExternalStorageDirectory().getPath()+File.separator+getString(R.string.app_name);
	
	File sound_file = new File(""+path5);
	File video_file = new File(""+path6);
	
	
	if(!sound_file.exists()){
		sound_file.mkdirs();}
	
	if(!video_file.exists()){
		
		video_file.mkdirs();}
	
	
	
}

public void go_back(View view){
	
	this.finish();
}
@Override
public void onBackPressed(){
	
	// at is created only inside PlayFile, so the counter guards against stopping a track that was
	// never built.
	if(program_status>0){
	at.stop();}
	if(stream_id!=0){sp.stop(stream_id);}
	
	this.finish();

	
}

@Override
protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setContentView(R.layout.saved_voice_list);

		Typeface ft=Typeface.createFromAsset(getAssets(),"quick_bold_style.otf");
		((TextView)findViewById(R.id.TextView01)).setTypeface(ft);
		
		
                listvw =findViewById(R.id.listView1);
	        	listvw.setDivider(null);
	        	listvw.setDividerHeight(0);
	         	            // The two db lists are paired by index, so name i goes with code i.
	         	            // Each code is parsed as an int, and a value that is not numeric
	         	            // throws NumberFormatException here.
	         	            myFilesName=db.GetFileNames();
                myFilesValue=db.GetFileValues();
                // With no records, both arrays stay null and no adapter is set, so the list has no
                // rows to click.
                if(myFilesName.size()>0){
                	
                	FileValues = new int [myFilesValue.size ()];
                	FileName = new String [myFilesName.size ()];
               	    
	         	for (int i=0; i<myFilesName.size (); i++) 
	         	{
	         		FileName[i]=""+myFilesName.get (i);
	         		FileValues [i] = Integer.parseInt(""+myFilesValue.get (i));
                }
	         	// The adapter holds myFilesName itself, so removing from that list and calling
	         	// notifyDataSetChanged updates the rows; the 0 is kept by the adapter as
	         	// selected_pos.
	         	listvw.setAdapter (listAdapter = new Saved_Voice_list_Adapter (SavedVoiceList.this,0,myFilesName));
	         	
                	}else{ShowToast("Sorry, There is no record voice found");}

		listvw.setOnItemClickListener (new ItemClickListener (this));
		
		CreateDirectories();
		listvw.setOnItemLongClickListener (new ShareOnLongClickListener () );
	}      //onCreate

	class ShareOnLongClickListener  implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
									   int position, long id) {
			// Every file path in this class is built as external storage / app name / row name +
			// ".wav".
			File voice_file = new File(Environment.getExternalStorageDirectory()+File.separator+getString(R.string.app_name)+File.separator+FileName [position]+".wav");
			ShowToast("Sharing File");
			Share_Voice(voice_file);
			return false;
		}

	}
class ItemClickListener  implements	AdapterView.OnItemClickListener {

final SavedVoiceList activity;
	
	ItemClickListener (SavedVoiceList activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3) {
        
		// These views belong to the tapped row, so later stop, delete and completion callbacks
		// change this row's icons.
		activity.play=view.findViewById(R.id.ImageView01);
		activity.delete=view.findViewById(R.id.imageView1);
		File voice_file = new File(Environment.getExternalStorageDirectory()+File.separator+getString(R.string.app_name)+File.separator+FileName [position]+".wav");
		
		
		// For an existing file the order is: share chooser, stop icon, stop any current playback,
		// then start the new playback.
		if(voice_file.exists()){
			Share_Voice(voice_file);
			

			
			activity.play.setBackgroundResource(R.drawable.stop_button);
			if(program_status >0){
				activity.at.stop();
				if(stream_id!=0){
					activity.sp.stop(stream_id);
				}
			}
			// Any other code is passed to PlayFile as the sample rate in Hz; for example, a stored
			// 11025 plays the bytes at 11025 samples per second.
			if(FileValues [position]!=10 && FileValues[position]!=20 ){			      
	    		try {
					activity.PlayFile(FileValues [position] , activity.FileName[position]);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}				  
			   
			    // This stops the SoundPool stream before ChangePitch runs; ChangePitch also
			    // releases the old pool.
			    if(stream_id!=0){
			    	
			    	sp.stop(stream_id);}				  
			// Only the pitch codes play through SoundPool; the others played through AudioTrack above.
			if(FileValues [position]==10 || FileValues[position]==20){
			activity.ChangePitch(FileValues [position],activity.FileName[position]);}
		}else{
			
			// With the file gone, the record leaves the db and both lists at the same index. For
			// example, with arrays [a,b,c] and position 0, the arrays become [b,c,c].
			db.DeleteFile(FileName[position]);
			myFilesName.remove(position);
			myFilesValue.remove(position);
			// The arrays keep their length; later entries move up one to line up with the list.
			System.arraycopy(FileName, position+1, FileName, position, FileName.length-position-1);
			System.arraycopy(FileValues, position+1, FileValues, position, FileValues.length-position-1);
		
			listAdapter.notifyDataSetChanged();
		}
		
		// The play and delete listeners are attached to this row's views on each tap, and each
		// replaces any listener set before.
		activity.play.setOnClickListener(new PlayStopClickListener());

		activity.delete.setOnClickListener(new View.OnClickListener() {
			
		
			public void onClick(View v) {
				
				if(program_status > 0){
				activity.at.stop();}
				if(stream_id!=0){
				    sp.stop(stream_id);}
				activity.play.setBackgroundResource(R.drawable.play_button);
				// Playback stops and the icon resets before the confirmation dialog appears.
				activity.DeletePermission(position);	}
		});
		
	}

	/**
	 * Stops whichever player is active and restores the play icon; it never starts playback.
	 */
	class PlayStopClickListener  implements View.OnClickListener {


	@Override
	public void onClick(View v) {
		if(program_status > 0){activity.at.stop();}
		if(stream_id!=0){sp.stop(stream_id);}
		activity.play.setBackgroundResource(R.drawable.play_button);
	}
}

}//ItemClickListener

/**
 * Releases the last SoundPool and builds a new single-stream one on each call. load returns 0 on
 * failure, else the sample plays once it has loaded. Code 10 plays at rate 0.50, which is half
 * speed and one octave down. Other codes play at 1.20, which is 20% faster and higher. The stream
 * id is kept so the stream can be stopped later.
 */
public void ChangePitch (int file_code,String file_name){
	
	if(sp!=null){sp.release();}
	sp = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
	final float rate=file_code==10 ? 0.50f : 1.20f;
	sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			stream_id=soundPool.play(sampleId, 1, 1, 0, 0, rate);}
	});
	int sound_id=sp.load(Environment.getExternalStorageDirectory().getPath()+File.separator+getString(R.string.app_name)+File.separator+file_name+".wav", 0);
	
	
	if(sound_id==0){
		ShowToast("Please Try Again.");}
}

public void Share_Voice(File voice_file) {
	
	String file_path = voice_file.getAbsolutePath();
	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	shareIntent.setType("audio/mp3*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file_path)));
	
	startActivity(Intent.createChooser(shareIntent,"Share Sound File"));
}

/**
 * freq is the sample rate in Hz. The file bytes, header included, are written as 16-bit mono samples.
 * The buffer size is computed for 8000 Hz whatever freq is; 8000 Hz mono 16-bit is 16000 bytes per
 * second.
 */
public void PlayFile(int freq,String filename) throws IOException {
	   
	    	// The count rises before the file is opened and is undone if opening fails, so it
	    	// counts only calls that reach reading.
	    	program_status=program_status +1;
	    	minBufferSize=AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,    AudioFormat.ENCODING_PCM_16BIT);
	       
	    	File file = new File(Environment.getExternalStorageDirectory()+File.separator+getString(R.string.app_name)+File.separator+filename+".wav");
	        
	        
	    	DataInputStream dis=null;
	        try {
				dis=new DataInputStream(new BufferedInputStream(new FileInputStream(file), 8000));
			} catch (FileNotFoundException e) {
				ShowToast("fILE NOT FOUND:"+e.getMessage());
				program_status=program_status -1;
				return;
			}
	        // The buffer is sized to the file length and filled one byte at a time while the
	        // stream reports bytes available.
	        music=new byte[(int)file.length ()];
	        int i=0;   
	        while(dis.available()>0){
	         
	          try {
	        	  music[i]=dis.readByte();
	        	  i++;
			} catch (IOException e) {
				ShowToast("I/O Exception:"+e.getMessage());
			}
	        }
	        dis.close();
	        // The previous track is released before a new one is built with freq as its rate and
	        // the 8000 Hz buffer size.
	        if(at!=null){at.release();}
	        at=new AudioTrack(AudioManager.STREAM_MUSIC, freq, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT,minBufferSize,AudioTrack.MODE_STREAM);
	        // In stream mode, play starts first and the written data is heard as it reaches the
	        // track.
	        at.play();
	        play_in_background(music);
}
public void DeletePermission (final int position){
	
    AlertDialog dialog = new AlertDialog.Builder(SavedVoiceList.this).create();
    dialog.setTitle("Delete the file");
    dialog.setMessage("Are you sure to delete it?");
   
    
    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			
			// On Yes, the order is: delete the .wav, pass its code through the singleton to
			// StorePhoneData, which frees the matching preferences slot, remove the record from db
			// and both lists, stop playback, rebuild the arrays, and restart this list.
			File file  = new File(Environment.getExternalStorageDirectory()+File.separator+getString(R.string.app_name)+File.separator+FileName [position]+".wav");
			file.delete();
			// StorePhoneData reads this value with GetDeleting_Value to find the slot to clear, so
			// it must be set before that activity starts.
			singleton.SetDeleting_value(FileValues[position]);
			startActivity(new Intent(getApplicationContext(), StorePhoneData.class).putExtra("Id", "deleting_file"));
			db.DeleteFile(FileName[position]);
			myFilesName.remove(position);
			myFilesValue.remove(position);
			ShowToast("File deleted successfyly.");
			if(program_status > 0){
				at.stop();
				if(stream_id!=0){sp.stop(stream_id);}
			}
			FileName[position]="";
			FileValues[position]=0;
			
		   // The arrays are rebuilt from the shortened lists, so their length and order match the
		   // lists again.
		   FileName = new String[myFilesName.size()];
		   FileValues  = new int[myFilesValue.size()];
		   
		   for (int k=0; k<myFilesName.size (); k++)
	       {
	         FileName[k]=""+myFilesName.get (k);
	         FileValues [k] = Integer.parseInt(""+myFilesValue.get (k));

	       }
			
			// setFlags replaces the flags rather than adding to them, so only
			// FLAG_ACTIVITY_CLEAR_TOP is set when the activity starts.
			Intent reloadIntent = new Intent(getApplicationContext(),SavedVoiceList.class);
			reloadIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			reloadIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
			startActivity(reloadIntent);
			

			dialogInterface.dismiss();
		}
	});
    
    dialog.setButton (AlertDialog.BUTTON_NEGATIVE, "No" , new CancelDialogListener (SavedVoiceList.this));
    
    dialog.show();
}

class CancelDialogListener  implements DialogInterface.OnClickListener {

	private SavedVoiceList activity;

	CancelDialogListener (SavedVoiceList activity) {
	}

	@Override
	public void onClick (DialogInterface dialogInterface, int i) {

		dialogInterface.dismiss();		
	}
}

/**
 * Builds a new simplerow2 row on every getView call, with no recycling, and fills its text from
 * itemname by position.
 */
public class CustomListAdapter extends ArrayAdapter<String>{
	
	private final Activity context;
	private final String[] itemname;
	private final Integer[] imgid;

	public CustomListAdapter(Activity context, String[] itemname,Integer[] imgid) {
		super(context, R.layout.simplerow2, itemname);
		this.context= context;
		this.itemname= itemname;
		this.imgid= imgid;
	}
	
	@Override
	@SuppressLint("ViewHolder") 
	public View getView(int position, View view, ViewGroup parent){
		
		LayoutInflater inflate=context.getLayoutInflater();
		View rowView=inflate.inflate(R.layout.simplerow2, null,true);
		
		ImageView imgv=rowView.findViewById(R.id.imageView1);
		
		TextView txt=rowView.findViewById(R.id.TextView01);
		txt.setText(itemname[position]);
		
		
		return rowView;
	}

}

/**
 * In stream mode, write blocks until all bytes are queued, so it runs off the UI thread.
 * onPostExecute runs on the UI thread and resets the play icon of the last clicked row.
 */
public void play_in_background(final byte [] music){
	
	AsyncTask<Void, Void, String> play_task = new AsyncTask<Void, Void, String>() {
		@Override
		protected String doInBackground(Void... params) {
			
		    at.write(music,0,music.length );
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			play.setBackgroundResource(R.drawable.play_button);
		}
	};
	
	play_task.execute ();
}


}
