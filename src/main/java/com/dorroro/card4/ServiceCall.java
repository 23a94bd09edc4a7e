package com.dorroro.card4;

abstract class ConfiguredOperation extends RemoteService
{
	final CardCommands owner;

	/**
	 * Every subclass targets service 0xFF0002 and keeps the owner it was built with.
	 */
	public ConfiguredOperation(CardCommands owner)
	{
		super(0xFF0002);
		this.owner = owner;
	}
}
