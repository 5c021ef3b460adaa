package com.quavonia.coldcullen.Menus;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quavonia.coldcullen.MainGamePanel;

/** Ein Bildschirm, der die seitliche Neigung des Geräts liest, solange er im Vordergrund ist. */

public abstract class NeigungsActivity extends BildschirmActivity implements SensorEventListener {

	// Die seitliche Neigung, mit der gespeicherten Sensitivität (1, 2 oder 4; sonst 2) verstärkt
	protected abstract void neigungGeaendert(float neigung);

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
		neigungGeaendert(event.values[0] * getSharedPreferences(MainGamePanel.filename, Context.MODE_PRIVATE).getInt("sensitivity", 2));
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
