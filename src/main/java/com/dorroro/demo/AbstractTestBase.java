/*
 * Abstract base whose subclasses supply execute and inherit a fixed console message printer.
 */
package com.dorroro.demo;

abstract class  AbstractTestBase {
abstract  void execute();
 void printTestMessage(){
     System.out.println("A.test");
 }
}
