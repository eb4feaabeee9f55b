/*
 * Declares a service class that has no fields or methods.
 */
package com.teltanor.wimi.services;

public class ChatService {
}
