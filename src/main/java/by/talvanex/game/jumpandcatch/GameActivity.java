/*
 * Runs one level of a jump game. onCreate loads two sound samples, reads the level id and best
 * attempt count from the intent, builds a four-layer svaScene and attaches a svaSurfaceView that
 * draws it. Touches on three indication bars position the bus, turn the direction line and swing
 * the power needle, and the play button launches the bus with a velocity taken from the bar
 * values. The Checker runnable re-posts itself on the main handler each frame interval while
 * chekerRun is true, bouncing and then stopping the bus at the ground line and switching the
 * button to "next" once all objects are collected. RoundOver returns the result through the intent
 * and finishes.
 */
package by.talvanex.game.jumpandcatch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import by.talvanex.game.GElements.GEBus;
import by.talvanex.game.GElements.GEImageBtn;
import by.talvanex.game.GElements.GEIndicationBar;
import by.talvanex.game.GElements.GEInformer;
import by.talvanex.game.GElements.GEOptionBtn;
import by.talvanex.game.SurfaceViewAnimation.svaBasic;
import by.talvanex.game.SurfaceViewAnimation.svaLine;
import by.talvanex.game.SurfaceViewAnimation.svaPoint;
import by.talvanex.game.SurfaceViewAnimation.svaScene;
import by.talvanex.game.SurfaceViewAnimation.svaSettings;
import by.talvanex.game.SurfaceViewAnimation.svaSimpleSprite;
import by.talvanex.game.SurfaceViewAnimation.svaSurfaceView;
import by.talvanex.game.sound.Sound;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class GameActivity extends Activity implements View.OnTouchListener, View.OnClickListener, SoundPool.OnLoadCompleteListener {

	/**
	 * sceneCreator fills layers LAYER_KOL-1 down to 0, and getCurLayElements has cases only for 0
	 * to 3.
	 */
	static final private int LAYER_KOL=4;
	/**
	 * Returned to the caller as the "lvlExType" extra.
	 */
	static final private int EXIT_TYPE_STOP=0;
	static final private int EXIT_TYPE_NEXT=1;
	private static final String TAG = "myLogs";
	/**
	 * Copied from svaSettings in sceneCreator; all sprite placement scales from these two values.
	 */
	private int scW,scH;
	/**
	 * Each holds 0 or 1; sVal is passed to SoundPool.play as both left and right volume, so 0
	 * plays effects silently.
	 */
	private int sVal;
	private int mVal;
	
	/**
	 * basicBtnLine is the ground line at 73% of screen height; basicUpLine lies 1.133*scW above it
	 * and is the top of the band where objects are placed.
	 */
	private int basicBtnLine;
	private int basicUpLine;
	
	private int lvlId;
	private int bestAttemptsKol;
	/**
	 * Set from the count of matching XML tags, and is the target that bus.collectObjets must
	 * reach.
	 */
	private int chlKol;
	/**
	 * Incremented on every launch and returned as "lvlProgress".
	 */
	private int resetKol;
	private int sBusChald;
	private int sGoodJob;

	RelativeLayout ctrPanelLayout;
 	RelativeLayout  gameAnimLayout;
 	SoundPool sp;
 	final int MAX_SOUND_STREAMS=4;
 	
 	svaSurfaceView sf;
 	svaScene mainScene;
 	
	svaSimpleSprite backGround;
	/**
	 * Parallel lists: entry j of chXY holds the position given to sprite j.
	 */
	ArrayList<svaSimpleSprite> ch = new ArrayList<svaSimpleSprite>();
 	ArrayList<PointF> chXY = new ArrayList<PointF>();
	svaLine lineL,lineR;
	
 	GEIndicationBar springBar;
 	GEIndicationBar busBar;
 	GEIndicationBar powerBar;
 	GEInformer informer;
 	svaSimpleSprite dirLine;
 	svaSimpleSprite waitAnim;
 	svaLine lineUp,lineBt;
 	GEImageBtn powerIndFon;
 	GEImageBtn powerIndLine;
 	
 	GEImageBtn imbPlayReset;
 	GEImageBtn imbExit;
 	GEImageBtn imbWait;
 	GEOptionBtn opMenuBtn;
 	
 	GEBus bus;

 	/**
 	 * Sequences landings in Checker: 0 means the next landing bounces, 1 means it stops, 2 means
 	 * landings are ignored.
 	 */
 	private int checkFlagcount=2;
 	/**
 	 * Keeps Checker re-posting itself; cleared by stopBus and RoundOver.
 	 */
 	private boolean chekerRun=true;
 	/**
 	 * When true, RoundOver pauses the music; the menu exit, the next button and back clear it
 	 * first, while onPause leaves it as it is.
 	 */
 	private boolean outOfAppFlag=true;
 	final Handler handler = new Handler();
 	
	/**
	 * Status values of imbPlayReset: ready to launch, reset after a launch, and next after every
	 * object is collected.
	 */
	private static final int BT_PLAY = 0;
	private static final int BT_PLAY_RESET = 1;
	private static final int BT_NEXT = 2;
	svaPoint tp1=new svaPoint(0,0);
	svaPoint tp2=new svaPoint(0,0);
	XmlResourceParser lvlInfParser;
	SharedPreferences sPref;
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
    	
		soundInit();
    	
    	// Must be read before sceneCreator, because the menu's alternate states are built from
    	// mVal and sVal.
    	sVal=svaSettings.soundValue;
    	mVal=svaSettings.musicValue;
    	
		//---------активность запустилась проверим, пришли ли параметры----------
		if (getIntent() != null) {
			// lvlId selects the XML tag "l"+lvlId in setLvlChlXY, so it has to be set before the
			// scene is built.
			lvlId=getIntent().getIntExtra("lvlId", 0);
			bestAttemptsKol=getIntent().getIntExtra("bestAK", 0);
			chlKol=0;
			resetKol=0;
		}
		
		//----------Настраиваем панель элементов уровня-----------------
		gameAnimLayout=findViewById(R.id.gameL);
		
		// onTouch always returns true, so the layout keeps receiving the move and up events of a
		// gesture.
		gameAnimLayout.setOnTouchListener(this);
		//----------Иницилизируем сцену-------------

		mainScene=new svaScene(0,0,LAYER_KOL);
		//--------------создаем элементы--------------
		sceneCreator(mainScene, LAYER_KOL);
		
		// The surface view gets the scene only after every layer has been filled.
		sf = new svaSurfaceView(gameAnimLayout.getContext(), mainScene);		
		gameAnimLayout.addView(sf);
	
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		//If touch move or down
		if ((event.getAction()==MotionEvent.ACTION_MOVE || event.getAction()==MotionEvent.ACTION_DOWN) && imbPlayReset.getStatus()==BT_PLAY){
			
			//ловим касание бегунка для перемещения баса
			if (busBar.isSelected(event.getX(), event.getY()))
			{
				//-----------Двигаем  баса----------//
				bus.setXY((scW-bus.getWidth())*busBar.getBarValue(),basicBtnLine-bus.getHeight());
				// Centres the direction line horizontally on the bus with its bottom at the bus's
				// vertical middle; the same formula is used at reset and at creation.
				dirLine.setXY(bus.getX()+(bus.getWidth()-dirLine.getWidth())/2, bus.getY()-dirLine.getHeight()+bus.getHeight()/2);
			}
			
			//поймали бегунок для задания напарвления линии и притяжения баса к ней  
			if  (springBar.isSelected(event.getX(), event.getY()))
				{

					// Maps a bar value of 0..1 to 90..-90 degrees; 0.5 gives 0.
					dirLine.Rotate(-180.0f*springBar.getBarValue()+90.0f);
			
				}
			if  (powerBar.isSelected(event.getX(), event.getY()))
			{
				// The power indicator switches to status 1 while the bar is dragged and back to 0
				// on release below.
				if (powerIndFon.getStatus()==0){
					powerIndFon.setStatus(1);
					powerIndLine.setStatus(1);
				}
				// Maps 0..1 to 65..-65 degrees, so the default value 0.5 leaves the needle at 0.
				powerIndLine.Rotate(-130.0f*powerBar.getBarValue()+65.0f);
		
			}
		}
	
		// Button presses and the menu are handled only on release.
		if (event.getAction()==MotionEvent.ACTION_UP){
			//----------Обработка нажатия на кнопку пуск-----------------------------------

			if (imbPlayReset.isSelected(event.getX(), event.getY())){
				//-----кнопка на состояние плей реплей ---------
				switch(imbPlayReset.getStatus()){
				//Если стоит на плей тыкнутли
				case BT_PLAY:
					// Launch: hide the direction line, count the attempt and arm the landing
					// sequence with 0 before runBus starts Checker.
					dirLine.setVisible(false);
					imbPlayReset.setStatus(BT_PLAY_RESET);
					resetKol++;
					informer.setVal5(resetKol);
					checkFlagcount=0;
					runBus();
					break;
				//Если служило ресетом тыкнули	
				case BT_PLAY_RESET:
					// Reset: stopBus halts Checker, the bus returns to the busBar position, every
					// object is made visible again and the collected count is zeroed.
					stopBus();
					dirLine.setVisible(true);
					imbPlayReset.setStatus(BT_PLAY);
					checkFlagcount=2;
					bus.setXY((scW-bus.getWidth())*busBar.getBarValue(),basicBtnLine-bus.getHeight());
					dirLine.setXY(bus.getX()+(bus.getWidth()-dirLine.getWidth())/2, bus.getY()-dirLine.getHeight()+bus.getHeight()/2);
					for (svaSimpleSprite el :ch) {el.setVisible(true);}
					bus.collectObjets=0;
					break;
				//кнопка служит нажлее когда уровень прошел нормально
				case BT_NEXT:
					// outOfAppFlag is cleared so RoundOver leaves the music playing.
					imbWait.setToDraw(true);
					outOfAppFlag=false;
					RoundOver(EXIT_TYPE_NEXT);
					break;
				default: break;
				}
					
			}
        	
			// Any release hides the informer; menu code 4 below can show it again in the same
			// event.
			if (informer.isToDraw()) {informer.setToDraw(false);}
			
			// Codes -3 and 3 set sound to 0 or 1, -2 and 2 stop or play music, 1 restarts the menu
			// animation, 4 shows the informer, 5 exits; any other value collapses an open menu.
			switch (opMenuBtn.onMenuTouch(event.getX(), event.getY())){
				case -3:
					sVal=0;
					SaveSVLocal("sound",0);
					svaSettings.soundValue=0;
					break;
					
				case -2:
					Sound.getInstansSound(this,true).stop();
					SaveSVLocal("music", 0);
					svaSettings.musicValue=0;
					break;
					
				case 1:
					opMenuBtn.startAnim(1);
					break;
				case 2:
		            Sound.getInstansSound(this,true).play();
		            SaveSVLocal("music", 1);
		            svaSettings.musicValue=1;
					break;

				case 3:
					sVal=1;
					SaveSVLocal("sound",1);
					svaSettings.soundValue=1;
					break;
					
				case 4: 
					informer.setToDraw(true);
					break;
					
				case 5: 
					outOfAppFlag=false;
					RoundOver(EXIT_TYPE_STOP);
					break;

				default: 
					if (!opMenuBtn.isCallapsed()){opMenuBtn.startAnim(1);}
					break;
			}
			//выключаем репорт
			if (powerIndFon.getStatus()==1){
				powerIndFon.setStatus(0);
				powerIndLine.setStatus(0);
			}
		}
		return true;
	}//end of onTouch
	
	/**
	 * Example: a 720x1280 screen gives basicBtnLine round(934.4)=934 and basicUpLine
	 * 934-round(815.76)=118.
	 */
	private void sceneCreator(svaScene nScene,int lNum) {
		scW=svaSettings.CurrentXRes;
		scH=svaSettings.CurrentYRes;
		basicBtnLine=Math.round(scH*0.73f);
		basicUpLine=(int)(basicBtnLine-Math.round(scW*1.133));
		
		// Each layer is selected with setCurLay before its items are added, going from the highest
		// index down to 0.
		while (lNum!=0) {
			nScene.setCurLay(lNum-1);
			ArrayList<svaBasic> lay=getCurLayElements(lNum-1);
			for (svaBasic clSprite : lay) {nScene.addItem(clSprite);}
			lNum--;
		}
			nScene.setToDraw(true);
	}
	
	private ArrayList<svaBasic> getCurLayElements(int layer){
		ArrayList<svaBasic> layerElemList=new ArrayList<svaBasic>();
		switch (layer){
		//-------------------0 (задняя фоновая частьсцены)------------------
		case 0:
			backGround=new svaSimpleSprite(getResources(),getGameFon(0));
			backGround.sizeKaf=1.0f;
			backGround.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			layerElemList.add(backGround);
			break;
		//-------------------1 (Рсставляем автозаки на уровне)-------------------
		case 1:
			// Fills chXY and sets chlKol, which bounds the loop that follows.
			setLvlChlXY("l"+String.valueOf(lvlId));
			
			for (int j=0;j<chlKol;j++){
				// getChldImg(0) picks a random image for each object.
				ch.add(new svaSimpleSprite(getResources(),getChldImg(0)));
				ch.get(j).sizeKaf=0.12f;
				ch.get(j).resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
				
				ch.get(j).setXY(chXY.get(j).x,chXY.get(j).y);
			
				layerElemList.add(ch.get(j));
				ch.get(j).setToDraw(true);
			}		
			break;
			
		//--------------2 (расстановка баса, информеров и прочего на уровне)------------------	
		case 2:

			//---------создаем индикационную цаль бонуса для баса ---------
			
			busBar=new GEIndicationBar(getResources(),R.drawable.hor_polz_fon_line2,R.drawable.hor_polz_mark_line2,R.drawable.hor_polz_header2);
			busBar.sizeKaf=0.35f;
			busBar.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			busBar.setXY(scW*0.1f,basicBtnLine+0.2f*busBar.getHeight());
			busBar.setToDraw(true);
			// A random start value places the bus at a random x; springBar below also starts at a
			// random angle.
			busBar.setBarValue((float)Math.random());
			layerElemList.add(busBar);
			
			//--------создаем индикационную цель притяжения для цели----
			
			springBar=new GEIndicationBar(getResources(),R.drawable.hor_polz_fon_line2,R.drawable.hor_polz_mark_line2,R.drawable.hor_polz_header2);
			springBar.sizeKaf=0.35f;
			springBar.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			springBar.setXY(scW*0.1f,basicBtnLine+1.6f*springBar.getHeight());
			springBar.setBarValue((float)Math.random());
			springBar.setToDraw(true);
			layerElemList.add(springBar);
			
			//--------создаем индикационную цель мощности прыжка --------------
			powerBar=new GEIndicationBar(getResources(),R.drawable.ver_polz_fon_line,R.drawable.ver_polz_mark_line);
			powerBar.sizeKaf=0.06f;
			powerBar.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			powerBar.setXY(scW*0.6f,basicBtnLine+basicBtnLine*0.02f);
			powerBar.setToDraw(true);
			// The power bar starts at 0.5.
			powerBar.setBarValue(0.5f);
			layerElemList.add(powerBar);
			
			//--------создаем кнопку Плэй или Сброс - перезапуск прыжка баса----------
			imbPlayReset=new GEImageBtn(getResources(),R.drawable.ico_bt_play,R.drawable.ico_bt_replay,R.drawable.ico_bt_next);
			imbPlayReset.sizeKaf=0.25f;
			imbPlayReset.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			imbPlayReset.setXY(scW*0.75f, basicBtnLine+0.04f*basicBtnLine);
			imbPlayReset.setToDraw(true);
			layerElemList.add(imbPlayReset);
			
			//------создаем бас и ставим на нужное место------
			bus=new GEBus(getResources(),R.drawable.bus);
			bus.sizeKaf=0.22f;
			bus.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			// Puts the bus's bottom edge on the ground line, at an x between 0 and scW-width
			// chosen by the bar value.
			bus.setXY((scW-bus.getWidth())*busBar.getBarValue(),basicBtnLine-bus.getHeight());
			bus.setToDraw(true);
			layerElemList.add(bus);
			
			//------создаем и рисуем линию наравки ---------
			dirLine=new svaSimpleSprite(getResources(),R.drawable.direct_line_50);
			dirLine.sizeKaf=0.07f;
			dirLine.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			dirLine.setXY(bus.getX()+(bus.getWidth()-dirLine.getWidth())/2, bus.getY()-dirLine.getHeight()+bus.getHeight()/2);
			// Same mapping as onTouch, so the line matches the random springBar start.
			dirLine.Rotate(-180.0f*springBar.getBarValue()+90.0f);
			layerElemList.add(dirLine);
		
			
			//-----создаем главную информашку игры  -----------
			informer=new GEInformer(getResources(),R.drawable.info_panel_bg_ver_70,0.0f,0.0f,lvlId,0,bestAttemptsKol);
			informer.sizeKaf=0.6f;
			informer.fontSizeKaf=9.0f;
			informer.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			informer.setXY((scW-informer.getWidth())/2.0f,(basicBtnLine-informer.getHeight())/2.0f);
			informer.setToDraw(false);
			informer.setPaintFont(getResources().getAssets(), "fonts/m3.ttf");
			layerElemList.add(informer);
			
			//------создаем индикационную надпись ожидание
			imbWait=new GEImageBtn(getResources(),R.drawable.ico_bt_clock60);
			imbWait.sizeKaf=0.4f;
			imbWait.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			imbWait.setXY((scW-imbWait.getWidth())/2.0f,(basicBtnLine-imbWait.getHeight())/2.0f);
			imbWait.setToDraw(false);
			layerElemList.add(imbWait);
			
			//----рисуем фон для шкалы индикации мощности ---------------
			powerIndFon=new GEImageBtn(getResources(),R.drawable.ind_top_shkala40,R.drawable.ind_top_shkala);
			powerIndFon.sizeKaf=0.3f;
			powerIndFon.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			powerIndFon.setXY((scW-powerIndFon.getWidth())/2.0f,powerIndFon.getHeight()/2.0f);
			powerIndFon.setToDraw(true);
			layerElemList.add(powerIndFon);
			
			//----рисуем указатель для шкалы индикации мощности ----------
			powerIndLine=new GEImageBtn(getResources(),R.drawable.ind_top_strelka40,R.drawable.ind_top_strelka);
			powerIndLine.sizeKaf=0.06f;
			powerIndLine.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			powerIndLine.setXY((scW-powerIndLine.getWidth())/2.0f,powerIndLine.getHeight()/2.0f);
			// Sets a point at the needle's horizontal centre and 7/8 of its height before the
			// first Rotate.
			powerIndLine.setRpXY(powerIndLine.getX()+powerIndLine.getWidth()/2,powerIndLine.getY()+powerIndLine.getHeight()*7/8);
			powerIndLine.Rotate(-130.0f*powerBar.getBarValue()+65.0f);
			powerIndLine.setToDraw(true);
			
			layerElemList.add(powerIndLine);
						
			//----создаем аниматорованную кнопку выпадающого меню---------------
			int[] btnMenu=new int[4];
			btnMenu[0]=R.drawable.anm_msc;
			btnMenu[1]=R.drawable.anm_snd;
			btnMenu[2]=R.drawable.anm_info;
			btnMenu[3]=R.drawable.anm_exit;
			int[] btnAltStatus=new int[4];
			// Maps a setting of 0 or 1 to -1 or 1 for the music and sound entries; the info and
			// exit entries stay 0.
			btnAltStatus[0]=mVal*2-1;
			btnAltStatus[1]=sVal*2-1;
			opMenuBtn=new GEOptionBtn(getResources(),R.drawable.anm_fon,btnMenu,btnAltStatus,500,1);
			opMenuBtn.sizeKaf=0.2f;
			opMenuBtn.resize(svaSettings.ScaleFactorX,svaSettings.ScaleFactorY);
			opMenuBtn.setXY(scW-opMenuBtn.getWidth(),3f);
			opMenuBtn.setToDraw(true);
			layerElemList.add(opMenuBtn);
			break;
			
		//-------------------3 (боковые линии сцены)----------
		case 3:
			// Two vertical lines at x=1 and x=scW, reaching from -scH down to the ground line.
			lineR=new svaLine(1,-scH,1,basicBtnLine);
			layerElemList.add(lineR);
			lineL=new svaLine(scW,-scH,scW,basicBtnLine);
			layerElemList.add(lineL);

			break;
		}//end of switch
		return layerElemList;
	}//end of method


	//Получаем координаты автозака в случайном метсе в диапазоне экрана
	private PointF getChldXY(int pr,int width){
		// Any pr other than 0 returns (-100,-100). For 0, x lies in [0, scW-width) and y in
		// [basicUpLine, basicBtnLine-width).
		PointF res=new PointF(-100,-100);
		switch (pr){
		case 0:
			res.x=(float)Math.random()*(scW-width);
			res.y=(float)(basicUpLine+Math.random()*(basicBtnLine-(basicUpLine+width)));
			break;
		}
		return res;
	}
	//получаем файл с данными для определения координат чилтров для уровня
	private void setLvlChlXY(String lvlTag){
		int i;
		// XML coordinates are scaled so that 345 units span the screen width; y is offset from
		// basicUpLine. Example: scW=690 gives wKaf 2, so attributes (100,50) become (200,
		// basicUpLine+100).
		float wKaf=scW/345.0f;
		i=0;
			try {
				lvlInfParser=getResources().getXml(R.xml.game_status);
				// Walks every parser event; each start tag named lvlTag adds one point from its
				// first two attributes, read by index.
				while(lvlInfParser.getEventType()!=XmlPullParser.END_DOCUMENT){
					if (lvlInfParser.getEventType()==XmlPullParser.START_TAG){
						if (lvlInfParser.getName().equals(lvlTag)){
							chXY.add(new PointF(Integer.parseInt(lvlInfParser.getAttributeValue(0))*wKaf,basicUpLine+Integer.parseInt(lvlInfParser.getAttributeValue(1))*wKaf));
							i++;
						}
					}
					lvlInfParser.next();	
				}
				chlKol=i;
		} catch (Throwable t){
				// If parsing fails, chlKol is not updated, and chXY keeps any points added before
				// the failure.
				Toast.makeText(this,"Ошибка при загрузке XML-документа: " + t.toString(), Toast.LENGTH_LONG).show();
			} finally {
				lvlInfParser.close();
			}
	}
		
		

	private int getChldImg(int pr) {
		int res=-1;
		// pr 0 becomes 2+round(random*5), which is 2..7; the ends get half the chance of the inner
		// values. Example: random 0.45 gives round(2.25)=2, so image 4. An unmatched pr returns
		// -1.
		if (pr==0){pr=(int)(2+Math.round(Math.random()*5));}
		switch (pr){
		case 7:res=R.drawable.cl7;break;
		case 6:res=R.drawable.cl6;break;
		case 5:res=R.drawable.cl5;break;
		case 4:res=R.drawable.cl4;break;
		case 3:res=R.drawable.cl3;break;
		case 2:res=R.drawable.cl2;break;
		}
		return res;
	}//end of method getChldImg


	private int getGameFon(int fon) {
		int res=-1;
		switch (fon){
		case 0:
			res=R.drawable.game_lvl_bg2;
			break;
		}
		return res;
	}


	//Расчет движения баса
	private void runBus(){
		// chekerRun is set before the first synchronous Checker.run so that it re-posts itself;
		// the bus velocity is set just after that first run.
		chekerRun=true;
		Checker.run();
		// Dx=cos(πv)*|cos(πv)|*(1-p)*(scW/7) with integer scW/7. Example: v=0.25, p=0.5, scW=700
		// gives Dx=0.5*0.5*100=50, Dy=-70.7, AxY=2.1 and a rotation step of round(-22.5)+45=23. A
		// higher power bar value gives a weaker launch.
		bus.setDx((float)(Math.cos(springBar.getBarValue()*Math.PI)*Math.abs(Math.cos(springBar.getBarValue()*Math.PI))*(1-powerBar.getBarValue())*(scW/7)));
		bus.setDy(-(float)(Math.sin(springBar.getBarValue()*Math.PI)*(1-powerBar.getBarValue())*(scW/7)));
		bus.setAxY(scW*0.006f*(1-powerBar.getBarValue()));
		Log.d(TAG,String.valueOf(Math.sin(springBar.getBarValue()*(Math.PI/2)))+"|"+String.valueOf(powerBar.getBarValue())+"|"+String.valueOf(bus.getAxY())+"|"+String.valueOf(bus.getDy()));
		bus.setRotStepDeg(Math.round(-(springBar.getBarValue()*90))+45);
	}
	//расчет остановки баса
	private void stopBus(){
		// chekerRun false lets the current Checker run finish without re-posting.
		bus.setDx(0);
		bus.setDy(0);
		bus.setAxY(0);
		bus.setRotStepDeg(0);
		chekerRun=false;
	}

	
	//расчет прыжка
	private void JumpOver(){
		// Bounce: horizontal speed drops to 30%, and vertical speed is reversed and scaled by 0.3.
		bus.setDx(bus.getDx()*0.3f);
		bus.setDy(-bus.getDy()*0.3f);
		Log.d(TAG,String.valueOf(bus.getRotStepDeg())+"|"+String.valueOf(bus.getRotDegSum())+"|"+String.valueOf(bus.getDy())+"|"+String.valueOf(bus.getAxY())+"|");
		// The new step keeps the old step's sign and spreads the remaining 360-|sum| degrees over
		// 2|Dy/AxY| frames; the 0.001 terms keep the divisors non-zero. Example: step 23, sum 120,
		// Dy -20, AxY 2 gives 240/20, so 12.
		bus.setRotStepDeg((int)Math.round(bus.getRotStepDeg()/Math.abs(bus.getRotStepDeg()+0.001)*((360-Math.abs(bus.getRotDegSum()))/Math.abs((bus.getDy()+0.001)/(bus.getAxY()+0.001)*2))));
	}
	
	//обработчиков крутках  БАСА
		Runnable Checker = new Runnable() {
		 public void run() {
			 // Counts as landing only while the bus centre is below the ground line minus half its
			 // height and Dy is positive, meaning downward.
			 if (bus.getCY()>(basicBtnLine-(bus.getHeight()/2)) && bus.getDy()>0){
				 switch(checkFlagcount)	{
				 case 0:
					 JumpOver();
					 checkFlagcount++;
					 break;
				 case 1:
					 stopBus();
					 checkFlagcount++;
					 break;
				 } 
			 }
			 // A report of sound action 1 plays the sample once and is reset to -1, so each report
			 // sounds once.
			 if (bus.getSoundActionId()==1) {
			 	sp.play(sBusChald,sVal, sVal, 0, 0, 1);
			 	bus.setSoundActionId(-1);
			 }
			
			 // Incrementing past chlKol keeps this from firing again, and RoundOver then returns
			 // lvlRes 1; with 2 of 3 collected it returns -1.
			 if (bus.collectObjets==chlKol){
				 imbPlayReset.setStatus(BT_NEXT);
				 sp.play(sGoodJob,sVal, sVal, 0, 0, 1);
				 bus.collectObjets++;
			 }
			    if (chekerRun) {
			    	 // postDelayed on the main handler runs the next check on the UI thread after
			    	 // frameInterval.
			    	 handler.postDelayed(Checker, svaSettings.frameInterval);
			    }
		   }//end of run method
	    	
	  };
	            
	   private final void RoundOver(int lvlExType){
		   // Stops Checker before the activity finishes.
		   chekerRun=false;
			if (outOfAppFlag) {Sound.getInstansSound(this,true).pause();}
			Intent resIntent = new Intent();
			resIntent.putExtra("lvlRes", bus.collectObjets-chlKol);
			resIntent.putExtra("lvlProgress", resetKol);
			resIntent.putExtra("lvlExType", lvlExType);
			setResult(RESULT_OK,resIntent); 
			finish();
	   }

	//загружаем парамтеры звука
	private void soundInit(){
    	// Up to four simultaneous streams on the music stream; the load ids are kept for play
    	// calls in Checker.
    	sp=new SoundPool(MAX_SOUND_STREAMS,AudioManager.STREAM_MUSIC,0);
    	sp.setOnLoadCompleteListener(this);
    	sBusChald=sp.load(this,R.raw.puzir,1);
    	sGoodJob=sp.load(this,R.raw.good_job,1);
    	
    	}//end of method
	
	@Override
	protected void onDestroy(){
		sp.release();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed(){
		outOfAppFlag=false;
		RoundOver(EXIT_TYPE_STOP);
	}
	
	@Override
	protected void onPause(){
		// The round ends with the stop type, and the music is paused unless outOfAppFlag was
		// cleared by an earlier exit.
		RoundOver(EXIT_TYPE_STOP);
		super.onPause();
		
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		
	}
	
    /**
     * The parameter sVal shadows the field, so callers set the field themselves. The "Settings"
     * preferences are opened on first use and written synchronously by commit.
     */
    private void SaveSVLocal(String sTipy,Integer sVal){
    	try {
    		if (sPref==null){sPref=getSharedPreferences("Settings",MODE_PRIVATE);}
    		SharedPreferences.Editor ed = sPref.edit();
    		ed.putInt(sTipy,sVal);
    		ed.commit();
    		} catch (Exception e){ Toast.makeText(this,getString(R.string.local_save_fail)+": "+e.toString(),Toast.LENGTH_LONG).show();}
    	}

}
