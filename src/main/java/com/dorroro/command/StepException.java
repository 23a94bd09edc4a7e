/*
 * Unchecked exception carrying the TaskStep that threw it and an integer result code, which can
 * still be changed afterward.
 */
package com.dorroro.command;

class StepException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  final TaskStep owner;
  private int code;

  public StepException(TaskStep owner, int code) {
    this.owner = owner;
    setCode(code);
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }
}
