package kd.fi.er.business.trip.exception;

/**
 * 商旅集成异常
 */
public class TripException extends Exception {
}
