/* Stand-in for AndEngine, no part of it: a node of the scene graph with its children, update handlers
 * and modifiers; nothing renders. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	private boolean mVisible = true;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	/**
	 * The colour is ignored in this stub; AndEngine's Entity stores it.
	 */
	public void setColor(final Color pColor) {
	}

	/**
	 * Accepts an entity that already has a parent, where AndEngine's attachChild throws
	 * IllegalStateException.
	 */
	public void attachChild(final IEntity pEntity) {
		this.mChildren.add(pEntity);
	}

	public boolean detachChild(final IEntity pEntity) {
		return this.mChildren.remove(pEntity);
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	/** Runs the update handlers, then the modifiers (dropping finished ones), then the children. */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < this.mUpdateHandlers.size(); i++) {
			this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		final Iterator<IEntityModifier> modifiers = this.mEntityModifiers.iterator();
		while (modifiers.hasNext()) {
			final IEntityModifier modifier = modifiers.next();
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				modifiers.remove();
			}
		}
		for (int i = 0; i < this.mChildren.size(); i++) {
			this.mChildren.get(i).onUpdate(pSecondsElapsed);
		}
	}
}
