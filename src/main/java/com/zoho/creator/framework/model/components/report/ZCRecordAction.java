package com.zoho.creator.framework.model.components.report;

import java.util.ArrayList;
import java.util.List;

public class ZCRecordAction implements Cloneable
{
	// one record action contains list of actions
	private ZCRecordActionType recordActionType = ZCRecordActionType.DO_NOTHING;
	private List<ZCAction> actions = new ArrayList<ZCAction>();
	private boolean isRevealFirstAction = false;
	
	/**
	 * Method is the constructor
	 * 
	 * @param recordActionType recordActionType
	 */
	public ZCRecordAction(ZCRecordActionType recordActionType)
	{
		this.recordActionType = recordActionType;
	}
	
	/**
	 * Method is the constructor
	 * 
	 * @param actions action
	 */
	public ZCRecordAction(List<ZCAction> actions)
	{
		// Keeps the caller's list as is and leaves the type as DO_NOTHING.
		this.actions = actions;
	}
	
	/**
	 * Method to set the actions
	 * 
	 * @param actions action
	 */
	public void setactions(List<ZCAction> actions)
	{
		this.actions = actions;
	}
	
	/**
	 * Method to set the RecordActionType
	 * 
	 * @param recordActionType RecordActionType
	 */
	public void setRecordActionType(ZCRecordActionType recordActionType)
	{
		this.recordActionType = recordActionType;
	}

	/**
	 * Method to get the actions
	 */
	public List<ZCAction> getActions()
	{
		return actions;
	}
	
	/**
	 * Method to get the RecordActionType
	 */
	public ZCRecordActionType getRecordActionType()
	{
		return recordActionType;
	}
	
	/**
	 * Method to remove the first action with the given id
	 */
	public void removeAction(String id)
	{
		int i=0;
		for(ZCAction action : getActions())
		{
			if(id.equals(action.getId()))
			{
				// Only the first match is removed. The break is needed because the for-each
				// iterator would throw ConcurrentModificationException after a removal. id must
				// not be null.
				getActions().remove(i);
				break;
			}
			i++;
		}
	}
	
	/**
	 * Method to add action 
	 */
	public void addAction(ZCAction action)
	{
		actions.add(action);
	}
	
	/**
	 * Method to clone actions 
	 */
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		// super.clone copies the actions reference, so the list is replaced below. Otherwise
		// adding or removing on the clone would change the original.
		ZCRecordAction recordAction = (ZCRecordAction) super.clone();
		List<ZCAction> clonedActions = new ArrayList<ZCAction>();
		for(ZCAction action : recordAction.getActions())
		{
			// The ZCAction objects themselves are shared, not cloned.
			clonedActions.add(action);
		}
		recordAction.setactions(clonedActions);
		return recordAction;
	}
	
	/**
	 * Method to toString overridden
	 * 
	 * @return String
	 */
	@Override
	public String toString() 
	{
		return "Action Type: "+this.recordActionType+" - actions: "+this.actions.size();
	}

	public boolean isRevealFirstAction()
	{
		return isRevealFirstAction;
	}

	public void setRevealFirstAction(boolean isRevealFirstAction)
	{
		this.isRevealFirstAction = isRevealFirstAction;
	}
	
}
