package com.soltalor.bld.event;

/**
 * Posted by the add button of the fusion number list.
 */
public class FusionNumAddBtnEvent {
}
