package com.quavonia.coldcullen;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.quavonia.coldcullen.Menus.BildschirmActivity;
import com.quavonia.coldcullen.Menus.Menu;

/**
 * Das eigentliche Spiel: MainGamePanel als Inhalt, gesteuert durch Neigen des Geräts.
 */
public class MainActivity extends BildschirmActivity implements SensorEventListener {

    @Override
    protected Menu erzeugePanel() {
        return new MainGamePanel(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(musikAn()) {
            SoundController.playMusic(this, "game");
        }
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
        ((MainGamePanel) panel).updateCurrentAcceleration(neigung(event));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
