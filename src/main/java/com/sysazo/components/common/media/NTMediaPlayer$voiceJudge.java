/*
 * Declares four plain constants, with no fields or methods of their own.
 */
package com.sysazo.components.common.media;

public enum NTMediaPlayer$voiceJudge {
	IDLE,
	TALK,
	WAIT,
	SKIP
}
