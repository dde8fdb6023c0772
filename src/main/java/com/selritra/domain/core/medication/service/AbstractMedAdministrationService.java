package com.selritra.domain.core.medication.service;

// Medication Administration services. 
public abstract class AbstractMedAdministrationService 
{
}
