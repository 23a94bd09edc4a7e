package com.dorroro.net2;

import com.dorroro.packet3.Packet;

public interface Validator {
	//0 = OK, 
	//1 = KEY is null or empty or other failure
	//2 = signature failed
	int validate(Packet packet);
}
