/*
 * A RankAddGamesActivity variant that only logs its creation and overrides getRankType with the
 * fixed value "lanmu".
 */
package com.privaria.easyGame.activity;

import android.os.Bundle;
import android.util.Log;

public class RankAddColumeGameActivity extends RankAddGamesActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("RankAddColumeGameActivity", "onCreate");
        super.onCreate(savedInstanceState);                
    } 
    
    @Override
    public String getRankType(){
        return "lanmu";
    }
    
}
