package com.quavonia.coldcullen.Menus;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Enthält das SettingsMenu und merkt sich die letzte Neigung für die Kalibrierung. */

public class SettingsActivity extends BildschirmActivity implements SensorEventListener {

	private float acceleration;

	@Override
	protected Menu erzeugePanel() {
		return new SettingsMenu(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}
	@Override
	protected void onPause() {
		super.onPause();
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		acceleration = neigung(event);
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	public float getAcceleration() {
		return acceleration;
	}
}
