/*
 * Server answer with only Response's failed flag and message.
 */
package com.zennomex.baselibrary.dto;

public class HotfixResponse extends Response {
}
