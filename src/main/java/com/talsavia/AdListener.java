package com.talsavia;

// Receives the events of an ad.
public interface AdListener {

}
