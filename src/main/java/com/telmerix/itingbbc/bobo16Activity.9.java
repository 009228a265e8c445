package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class bobo16Activity  extends Activity  implements SurfaceHolder.Callback , IWeiboHandler.Response {
	
	/**
	 * Holds a saved time. It is separate from the local save_t inside readme_makeFileList, which
	 * hides this field there.
	 */
	private int save_t;//用于暂存保存时间
	public String mLocalPath;

	public mySeekBar_shuban ftSeekPad = null;
	String id_save="";//用于记录prev按钮的id的暂存变量
	private boolean isWavingComplete = true;//是否已经重新采集完本句波。
	
	ListView listReadme=null;
	List<HashMap<String, Object>> readmelist = null;
	List<HashMap<String, Object>> menulist=null;
	List<HashMap<String, Object>> readwaveMenuList = null;
 
	boolean readme_isTextBegin=false;
	String readmeText=null;
	String readme_preTag="";
	int readme_picCount=0;
	String readme_Path = "";
	private boolean isShowMenu = false;//当前是否显示菜单
	
	List<HashMap<String, Object>> myMuluList1;
	String curLocalRoot;
	/**
	 * -22 marks that an iting.txt folder view is open.
	 */
	public int curFuntion;//当前功能号，-22为iTing.txt文件。
//******readWave_select******    
	public void readwave_menuBtn01(){
	   	LinearLayout listBox = (LinearLayout) findViewById(R.id.menubox);
    	if (listBox != null){
    		listBox.removeAllViews();
    		if(isShowMenu){
    			isShowMenu = false;

    		}else {

    			if (readwaveMenuList != null) {
    				readwaveMenuList.clear();
    				readwaveMenuList = null;
    			}

    			readwaveMenuList = new ArrayList<HashMap<String, Object>>();

    			HashMap<String, Object> map = new HashMap<String, Object>();
    				
    				map = new HashMap<String, Object>();
       			map.put("imageTitle", R.drawable.menu_me);
       			map.put("itemTitle", "第2步:调整断点");
       			readwaveMenuList.add(map);
    				
       			HashMap<String, Object> map3 = new HashMap<String, Object>();
       			map3.put("imageTitle", R.drawable.menu_me);
       			map3.put("itemTitle", "第3步:复读学习");
       			readwaveMenuList.add(map3);

    				// The re-capture item is offered only while the wave of the current sentence
    				// has not finished capturing.
    				if(!isWavingComplete){
    					HashMap<String, Object> map4 = new HashMap<String, Object>();
    					map4.put("imageTitle", R.drawable.readwave_refresh);
    					map4.put("itemTitle", "重采本句音波");
    					readwaveMenuList.add(map4);
    				}
    				
    				SimpleAdapter myadapter = new  SimpleAdapter (this, 
    						readwaveMenuList, 
    						R.layout.menulist,
    						new String[] {"imageTitle","itemTitle"}, 
    						new int[] {R.id.imageTitle, R.id.itemTitle});

    				final ListView menu = new ListView (this);
    				menu.setCacheColorHint(0);
    				menu.setAdapter(myadapter);//得到ListView
    				listBox.addView(menu);
    				isShowMenu = true;
    				menu.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
    					public void onItemClick ( AdapterView<?> arg0 , View arg1 , int arg2 , long arg3){
    						// Items are matched by their title text, so any change to these
    						// strings must be made in both places.
    						if (readwaveMenuList != null && arg2 <= readwaveMenuList.size()){
    							String file2 = readwaveMenuList.get(arg2).get("itemTitle").toString();
    						    if(file2.equals("第2步:调整断点")){
    						        // The menu is removed before each action, so the action starts
    						        // with the box empty.
    						        remove_readwave_menuBtn01();//去除第1按钮后菜单。
    						        readWave_adjustPoints(mLocalPath);
    						    }else if(file2.equals("第3步:复读学习")){
    						        remove_readwave_menuBtn01();//去除第1按钮后菜单。
    						        readWave_fullWebLesson();
    						    }else if(file2.equals("重采本句音波")){
    								remove_readwave_menuBtn01();//去除第1按钮后菜单。
    								OnRefreshWave();//重采音波
    							}
    							
    						}
    					}
    				});
    		}
    	}
	}
	//******readme******  
	public void OnOpenFile(File inpath){
		try{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				if(inpath == null) inpath = Environment.getExternalStorageDirectory();

				removeMuluList1();
				myMuluList1 = new ArrayList<HashMap<String, Object>>();
				
					curLocalRoot = inpath.getCanonicalPath();//保存当前根路径
					File [] files = inpath.listFiles();                   //显示指定路径下的文件、文件夹
					if (files != null) {
						for(File f:files){
							if(!f.isDirectory()){
								String cc = f.getCanonicalPath();
								String cclower = cc; 
								cclower=cclower.toLowerCase();
								if(cclower.endsWith(".3eb")){
									HashMap<String, Object> map = null;
									map = new HashMap<String, Object>();
									// Shows the path relative to the current root.
									map.put("itemTitle", cc.replace(curLocalRoot+"/", ""));
									map.put("imageTitle", R.drawable.ebookzip);
									map.put("itemText", "电子书压缩包(待解压)");
									map.put("path", cc);
									myMuluList1.add(map);
								}else if(cclower.endsWith(".3ep")){
									HashMap<String, Object> map = null;
									map = new HashMap<String, Object>();
									map.put("itemTitle", cc.replace(curLocalRoot+"/", ""));
									map.put("imageTitle", R.drawable.ebookzip);
									map.put("itemText", "壁纸压缩包(待解压)");
									map.put("path", cc);
									myMuluList1.add(map);
								}else if(cclower.endsWith(".mp3") || cclower.endsWith(".3gp") || cclower.endsWith(".mp4")
										|| cclower.endsWith(".3e") || cclower.endsWith(".3ee") ||  cclower.endsWith(".3ev")){
									HashMap<String, Object> map = null;
									map = new HashMap<String, Object>();
									map.put("itemTitle", cc.replace(curLocalRoot+"/", ""));
									String islrd = cc+".lrd";
									// The last four characters are dropped before adding the
									// subtitle extension. For example, "/sd/a.mp3" gives
									// "/sd/a.lrc", and the second name, "/sd/a.mp3.lrc", keeps the
									// full name.
									String islrc1 = cc.substring(0,cc.length()-4)+".lrc";
									String islrc2 = cc+".lrc";
									String issrt1 = cc.substring(0,cc.length()-4)+".srt";
									String issrt2 = cc+".srt";
									// The first subtitle found wins: lrd, then lrc without and
									// with the media extension, then srt the same way. Only that
									// one decides the icon and the label.
									if(existsFile(islrd)){
										map.put("imageTitle", R.drawable.myfile3);
										map.put("itemText", "有lrd字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else if(existsFile(islrc1)){
										map.put("imageTitle", R.drawable.myfile2);
										map.put("itemText", "有lrc字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else if(existsFile(islrc2)){
										map.put("imageTitle", R.drawable.myfile2);
										map.put("itemText", "有lrc字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else if(existsFile(issrt1)){
										map.put("imageTitle", R.drawable.myfile2);
										map.put("itemText", "有srt字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else if(existsFile(issrt2)){
										map.put("imageTitle", R.drawable.myfile2);
										map.put("itemText", "有srt字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else{
										map.put("imageTitle", R.drawable.myfile1);
										map.put("itemText", "无字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}
								}
								
							}	
						}
					}
					
					SimpleAdapter myadapter1 = new  SimpleAdapter (this, 
							myMuluList1, 
							R.layout.mainlist,
							new String[] {"imageTitle","itemTitle","itemText"}, 
							new int[] {R.id.imageTitle, R.id.itemTitle,R.id.itemText});

					ListView filelist=new ListView (this);
					filelist.setCacheColorHint(0);
					filelist.setAdapter(myadapter1);//得到ListView

					LinearLayout listBox = (LinearLayout) findViewById(R.id.mainListBox);
					if (listBox != null){
						listBox.removeAllViews();
						listBox.addView(filelist);
						filelist.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
							public void onItemClick ( AdapterView<?> arg0 , View arg1 , int arg2 , long arg3){
								if (myMuluList1 != null && arg2 <= myMuluList1.size()){
									String file1 = myMuluList1.get(arg2).get("path").toString();
									String path1 = file1;
									//转存到注册表中
									int t1 = path1.lastIndexOf("/");
									if(t1 > 0) path1 = path1.substring(0, t1);
									ReadFileFromReg();
									SaveCurDirToReg(path1);
									SaveCurFileToReg(file1);//记住当前路径
									WriteFileToReg();

									if(ftSeekPad != null) fting_removeAll();
																	
									String returnID = "tv_local";
									// A result of 0 plays the audio directly. Any other value
									// opens the lesson view with the subtitles.
									int cap = isAnyCaption(file1);
									if(cap == 0){//单纯打开音频
										// Remembered so that the prev button can return to this
										// list.
										id_save = returnID;//用于prev按钮，返回主菜单用。
										abPlay(file1);
									}else if(cap == 1){
										full_gotoWebLesson("Local",file1,returnID);//1表示有字幕，记住返回id，以便prev返回之需。
									}else{
										full_gotoWebLesson("Local",file1,returnID);
									}                           
								}
							}
						});
					}

			}else{
				ShowDlg("没有发现SD卡!");		
			}
		}
		catch(Throwable ex){
		}
	}

	/**
	 * Opens a folder as a readme page. iting.txt takes priority, and title.txt alone switches to
	 * the file list without the added title bar.
	 */
	public void _OnOpenFile_iting(File inpath,String inTitle){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			if(inpath == null) inpath = Environment.getExternalStorageDirectory();
			try{
				readme_Path = inpath.getCanonicalPath();
				File myReadMeFile = new File(readme_Path + "/iting.txt");
				File myTitlePng = new File(readme_Path + "/title.txt");
				curFuntion = -22;//记住是iting.txt文件
				setContentView(R.layout.main_sub_iting);
				if (myReadMeFile.exists()){
					readme_openIndexFile(myReadMeFile);
				}else if(myTitlePng.exists()){
					readme_makeFileList(inpath);
				}else{
					main_addSubBar(inTitle,"local_readme");//创建Sub-1(顶)上方的title条
					readme_makeFileList(inpath);
				}
			}
			catch(Throwable ex){
			}
		}else{
			ShowDlg("没有发现SD卡!");		
		}
	}

	/**
	 * Reads a GBK text file, skips empty lines and lines starting with '*', and indents each kept
	 * line with four spaces. On an IO error, the text read so far is returned.
	 */
	public String getFileText(File inFile){
		String ourText="";
		try {
			FileInputStream in = new FileInputStream(inFile);
			InputStreamReader inr = new InputStreamReader(in,"GBK");
			BufferedReader buffer= new BufferedReader(inr);		 
			int counter =0;
			while (true){  
				String inputLine = buffer.readLine();  
				// The line limit is checked only after a line has been read, so at most 100 lines
				// are appended and the rest of the file is ignored; a binary or very long file
				// cannot keep this loop running.
				if((inputLine == null) || (counter++ >= 100))//插入一个检查，避免是二进制流文件吧我的系统搞死锁。  
				{  
					break;  
				}  
				if(inputLine.length() == 0) continue;
				if(inputLine.charAt(0) == '*') continue;
				ourText = ourText + "    " + inputLine.trim() + "\r\n";
			}
			inr.close(); 
		} catch (IOException e) {
			return ourText;
		} 
		
		return 	ourText;
	}
	
	/**
	 * Builds the rows in this order: header picture, title text, last lesson, then the sorted
	 * media files. The "type" value tells the adapter how to draw each row.
	 */
	private void readme_makeFileList(File inpath) {
		try{
			readme_removeList();//清空之
			readmelist = new ArrayList<HashMap<String, Object>>(); 
			readme_picCount = 0;
			curLocalRoot = inpath.getCanonicalPath();//保存当前根路径				

			File titleFile02 = new File(curLocalRoot + "/title.jpg");
			if(titleFile02.exists()){
				HashMap<String, Object> map = null;
				//显示抬头
				map = new HashMap<String, Object>();
				map.put("type", "1");
				map.put("itemText", inpath.getName());
				readmelist.add(map);	

				map = new HashMap<String, Object>();	
				map.put("type", "10");
				map.put("piccount",String.valueOf(readme_picCount++));
				map.put("picpath", curLocalRoot + "/title.jpg");

				readmelist.add(map);
			}else{
				HashMap<String, Object> map = null;
				//显示抬头
				map = new HashMap<String, Object>();
				map.put("type", "11");
				map.put("piccount",String.valueOf(readme_picCount++));
				// A built-in tip picture is chosen by whether the path contains "我的爱听".
				if(curLocalRoot.indexOf("我的爱听") != -1){
					map.put("picpath", R.drawable.tip01);
				}else{
					map.put("picpath", R.drawable.tip02);
				}
				readmelist.add(map);	
			}
			
			File titleFile = new File(curLocalRoot + "/title.txt");
			if(titleFile.exists()){
				String text1 = "";
				try {
					text1 = getFileText(titleFile);
				} catch (Throwable e) {
				}
				
				HashMap<String, Object> map = null;
				map = new HashMap<String, Object>();
				map.put("type", "0");
				map.put("itemText", text1);
				readmelist.add(map);	
			}
			
			// An empty result means no last lesson is recorded, and that row is skipped.
			String lesson_save = readme_getLessonHeard(readme_Path);
			if(lesson_save.equals("") == false){
				File file00 = new File(lesson_save);
				if(file00.exists()){
					String picPath="";
					int dotPos = lesson_save.lastIndexOf(".");
					if(dotPos > 0){
						picPath = lesson_save.substring(0, dotPos) + ".jpg";
					}	
					if(existsFile(picPath) == true){
						HashMap<String, Object> map = null;
						map = new HashMap<String, Object>();
						map.put("type", "21");
						map.put("imageTitle",String.valueOf(readme_picCount++));
						map.put("picpath", picPath);
						map.put("itemTitle", file00.getName());
						map.put("filepath", lesson_save);
						
						readmelist.add(map);	
					}
				}
			}
			//********排队********
			List<HashMap<String, Object>> list01 = new ArrayList<HashMap<String, Object>>();
			//******************
			
			File [] files = inpath.listFiles();//显示指定路径下的文件、文件夹
			if (files != null) {
				for(File f:files){
					if(!f.isDirectory()){
						String cc = f.getCanonicalPath();
						String cclower = cc; 
						cclower=cclower.toLowerCase();
						if(cclower.endsWith(".mp3") || cclower.endsWith(".3gp") || cclower.endsWith(".mp4")
								 || cclower.endsWith(".3e") || cclower.endsWith(".3ee") ||  cclower.endsWith(".3ev")){
							HashMap<String, Object> map = null;
							map = new HashMap<String, Object>();

							map.put("itemTitle", cc.replace(curLocalRoot+"/", ""));
							String islrd = cc+".lrd";
							// The same four-character cut as the file browser, so that both lists
							// recognise the same subtitle names.
							String islrc1 = cc.substring(0,cc.length()-4)+".lrc";
							String islrc2 = cc+".lrc";
							String issrt1 = cc.substring(0,cc.length()-4)+".srt";
							String issrt2 = cc+".srt";
							String picPath = "";
							
							// The cover picture shares the media file's base name with ".jpg". A
							// name without a dot past the first character leaves picPath empty,
							// and the generic icon is used.
							int dotPos = cc.lastIndexOf(".");
							if(dotPos > 0){
								picPath = cc.substring(0, dotPos) + ".jpg";
							}	
							if(existsFile(picPath) == true){
								map.put("type", "20");
								// readme_picCount counts every row that shows a picture. The
								// adapter receives the final count, so it must only be increased
								// where a picture row is added.
								map.put("imageTitle",String.valueOf(readme_picCount++));
								map.put("picpath", picPath);
							}else{
								map.put("type", "20");
								map.put("picpath", "icon");
							}
							
							map.put("fileName", f.getName());
							map.put("filepath", cc);
							//********计算经过多少天了**************
							long save_t = getLessonTime(cc);//获取上次打开文件的时间
							long new_t = new Date().getTime();//获得当前时间
							// Whole days since the last opening, with integer division. For
							// example, 90,000,000 ms apart gives 1 day and 25 hours, so "1天前" is
							// shown.
							long daynum = (new_t - save_t)/(24*3600*1000);//计算经过多少天了
							long hnum = (new_t - save_t)/(60*60*1000);//计算经过多少小时了
							// A save_t of 0 or less means the file has no stored opening time, so
							// every age label needs save_t > 0; otherwise "未打开" is shown.
							if(daynum > 0 && save_t > 0){
								map.put("days",String.valueOf(daynum) + "天前");
							}else if(save_t > 0 && hnum > 0){
								map.put("days",String.valueOf(hnum) + "小时前");
							}else if(save_t > 0 ){
								map.put("days","刚刚");
							}else{
								map.put("days","未打开");
							}
							
							//*****************************************
							if(existsFile(islrd)){
								map.put("itemText", "lrd字幕");
								list01.add(map);//排队
							}else if(existsFile(islrc1)){
								map.put("itemText", "lrc字幕");
								list01.add(map);//排队
							}else if(existsFile(islrc2)){
								map.put("itemText", "lrc字幕");
								list01.add(map);//排队
							}else if(existsFile(issrt1)){
								map.put("itemText", "srt字幕");
								list01.add(map);//排队
							}else if(existsFile(issrt2)){
								map.put("itemText", "srt字幕");
								list01.add(map);//排队
							}else{
								map.put("itemText", "无字幕");
								list01.add(map);//排队
							}
						}
					}	
				}
			}
			
			// Only media rows are sorted. The header, title text and last-lesson rows were added
			// first and stay above them.
			Collections.sort(list01, new FileComparator());
			readmelist.addAll(list01);//排队
			
			itingFileAdapter myadapter02 = new itingFileAdapter(this,
					readmelist, 
					bobo16Activity.this, 
					curLocalRoot, 
					readme_picCount);

			LinearLayout listBox = (LinearLayout) findViewById(R.id.mainListBox);
			if (listBox != null){
				listBox.removeAllViews();
				listBox.setBackgroundResource(R.drawable.lesson_bk09);
				
				listReadme = null;
				listReadme = new ListView (this);
				listReadme.setDivider(getResources().getDrawable(R.color.huitext));
				listReadme.setDividerHeight(3);
				listReadme.setAdapter(myadapter02);//得到ListView

				listReadme.setCacheColorHint(0);
				
				// The saved scroll position for this folder is restored before the list is shown.
				readme_getScrollPos();
				listBox.addView(listReadme);
			}
		}
		catch(Throwable ex){
		}
	}

	public void readme_removeList() {//内存
		if(readmelist != null){
			readmelist.clear();
			readmelist = null;
		}
	}

	/**
	 * The position is stored per folder path, using the first visible row and its pixel offset.
	 * For example, "/sd/x_pos" is 5 and "/sd/x_top" is -12.
	 */
	public void readme_saveScrollPos() {
		if(listReadme != null){
			int pos=listReadme.getFirstVisiblePosition ();
			View cV = listReadme.getChildAt(0);
			// With no child view, the offset is taken as 0.
			int top = (cV == null) ? 0 : cV.getTop();
			SharedPreferences user = getSharedPreferences("user3_info", 0);
			SharedPreferences.Editor editor = user.edit();//获取编辑器
			editor.putInt(readme_Path+"_pos", pos);
			editor.putInt(readme_Path+"_top", top);

			editor.commit();//提交修改
		}

	}

	public void readme_getScrollPos() {
		if(listReadme != null){
			SharedPreferences user = getSharedPreferences("user3_info", 0);
			int pos = user.getInt(readme_Path+"_pos", 0);
			int top = user.getInt(readme_Path+"_top", 0);
			listReadme.setSelectionFromTop(pos, top);
		}
	}

	/**
	 * Parses iting.txt line by line. At most 3000 lines are read, and empty lines are skipped
	 * before parseReadMe sees them.
	 */
	public void readme_openIndexFile(File inpath) {
		try{
			readme_removeList();
			readmelist = new ArrayList<HashMap<String, Object>>(); 

			FileInputStream in = new FileInputStream(inpath);
			InputStreamReader inr = new InputStreamReader(in,"GBK");
			BufferedReader buffer= new BufferedReader(inr);
			int counter =0;
			// The parser state is reset here because parseReadMe keeps it across lines.
			readmeText="";
			readme_isTextBegin = false;
			readme_preTag = "";
			readme_picCount = 0;

			while (true){
				final String inputLine0 = buffer.readLine();
				if(inputLine0 == null) break;
				counter++;
				if (counter > 3000){
					break;
				}
				if(inputLine0.length() == 0) continue;    

				parseReadMe(inputLine0);
			}
			inr.close(); 
		} catch (IOException e) {
		} 
		String rootpath;
		try {
			// The root for the adapter is the folder that holds iting.txt.
			rootpath = inpath.getCanonicalPath().replace("iting.txt", "");
		} catch (Throwable e) {
			return;
		}
		LinearLayout listBox = (LinearLayout) findViewById(R.id.mainListBox);
		if (listBox != null){
			listBox.removeAllViews();
			listBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.lesson_bk09)); 
			
			readmeAdapter myadapter02 = new readmeAdapter(this,
					readmelist, 
					bobo16Activity.this, 
					rootpath, 
					readme_picCount);

			listReadme = null;
			listReadme = new ListView (this); 
			listReadme.setCacheColorHint(0);
			listReadme.setAdapter(myadapter02);//得到ListView

			
			listReadme.setFooterDividersEnabled(false);
			listReadme.setDividerHeight(0);      //改成0，将看不见原本的分隔线  
			
			readme_getScrollPos();
			listBox.addView(listReadme);
		}
	}

	/************************************/
	public void readme_returnFromLesson() {
		File myReadMeFile = null;
		myReadMeFile = new File(readme_Path);
		if (myReadMeFile.exists()){
			_OnOpenFile_iting(myReadMeFile,"学习平台.example");
		}
	}

}
