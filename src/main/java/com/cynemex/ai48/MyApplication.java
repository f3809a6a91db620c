package com.cynemex.ai48;

import android.app.Application;
import android.content.Context;

import com.cynemex.ai48.entity.CreateResponse;
import com.cynemex.ai48.net.InterfaceManager;
import com.cynemex.ai48.net.common.dto.ThemeDto;

import java.io.File;
import java.util.List;

/**
 * The application: loads the backend's configs at start and holds the creation wizard's state,
 * which outlives each screen of the wizard.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /** 0 theme, 1 text, 2 outline, 3 document. */
    public int createType;
    public String inputText = "";
    public String lastInputText = "";
    public File docFile;
    public boolean outlineReusable;
    public boolean outlineSubmitted;
    public boolean outlineLoaded;
    public boolean outlineEdited;
    public boolean pptStarted;
    public boolean pptGenerated;
    public CreateResponse outlineResponse;
    public CreateResponse pptResponse;
    public String sid;
    public ThemeDto selectedTheme;
    public ThemeDto confirmedTheme;
    public List<ThemeDto> themeList;
    public int selectedCardIndex;
    /** The filter DialogStyle offers: 0 style, 1 colour, 2 industry; and its current value. */
    public int selectType;
    public String selectValue;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterfaceManager.LoginNet.loadConfigs();
    }
}
