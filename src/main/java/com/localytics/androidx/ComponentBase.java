/*
 * Holds the delegate passed at construction and a log-store listener that can be set later.
 */
package com.localytics.androidx;

abstract class ComponentBase 
{
	protected LocalyticsDelegate environment; 
	protected BaseLogStore listener; 
	
	public ComponentBase (LocalyticsDelegate environment)
	{
		this.environment = environment; 
	}
	
	public void setListener (BaseLogStore listener)
	{
		this.listener = listener;
	}
}
