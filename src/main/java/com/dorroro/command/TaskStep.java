package com.dorroro.command;

abstract class TaskStep {
  final PinpadManager owner;

  TaskStep(PinpadManager pinpad) {
    owner = pinpad;
  }

  abstract int perform();

  boolean execute() {
    // Without a device, ERR_INVALID_KEY_HANDLE is recorded and perform is never run.
    if (owner.device == null) {
      owner.setLastError(PinpadManager.ERR_INVALID_KEY_HANDLE);
      return false;
    } else {
      int result;
      try {
        result = perform();
        owner.setLastError(result);
      } catch (StepException ex) {
        // checkResult failures end the step here, with their code as the last error.
        owner.setLastError(ex.getCode());
        return false;
      }

      return result == 0;
    }
  }

  /**
   * 检查结果是否为 0，否则抛出 {@link StepException}
   *
   * @param code 返回码
   */
  protected void checkResult(int code) {
    if (code != 0) {
      throw new StepException(this, code);
    }
  }
}
