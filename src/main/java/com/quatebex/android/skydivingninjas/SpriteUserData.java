/*
 * Holds a string tag together with an AndEngine Sprite as one object, read back unchanged through
 * the two getters.
 */
package com.quatebex.android.skydivingninjas;

import java.io.Serializable;

import org.andengine.entity.sprite.Sprite;

public class SpriteUserData implements Serializable{
	private static final long serialVersionUID = 3876764648693458297L;
	String tag;
	Sprite sprite;
	
	/**
	 * Leaves tag and sprite null until code in this package assigns them directly.
	 */
	public SpriteUserData(){
		
	}	
	public SpriteUserData(String tag, Sprite sprite){
		this.tag = tag;
		this.sprite = sprite;
	}
	public String getTag(){
		return tag;
	}
	public Sprite getSprite(){
		return sprite;
	}
}
